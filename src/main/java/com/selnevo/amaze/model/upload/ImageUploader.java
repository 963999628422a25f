/*
 * Uploads a single image file as a multipart request through a Retrofit UploadImageService and
 * reports the result to an optional listener. A lazily created singleton builds the service once.
 * Each upload call then checks the file, sends it under the form field "file", and maps the
 * TagModel reply to either a display id or a failure message.
 */
package com.selnevo.amaze.model.upload;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.module.upload.tag.TagModel;
import com.selnevo.amaze.service.UploadImageService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploader {
    private static volatile ImageUploader instance;
    private UploadImageService uploadService;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see only a fully built
     * instance, and the second check inside the lock keeps two racing threads from building two.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }

        return instance;
    }

    private ImageUploader() {
        uploadService = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://upload.videoapp.example/").build().create(UploadImageService.class);
    }

    public void upload(File file, final ImageUploadListener listener) {
        if (file == null || !file.exists()) {
            if (listener != null) {
                listener.onFailure("no image file");
            }

            return;
        }
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        // The part is always sent as image/png with an empty file name, whatever the file actually
        // contains.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "", RequestBody.create(MEDIA_TYPE_PNG, file));
        uploadService.upload(part).enqueue(new Callbacks.BaseCallback<TagModel>() {
            @Override
            public void onSuccess(TagModel data) {
                // A reply with no body counts as a failure with a null message, so listeners must
                // accept null in onFailure.
                if (data == null) {
                    if (listener != null) {
                        listener.onFailure(null);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(data.getDisplayId());
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    public interface ImageUploadListener {
        public void onFailure(String error);

        public void onSuccess(String key);
    }
}
