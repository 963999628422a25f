package com.selnevo.amaze.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.model.models.CommentMessage;

/**
 * The app's dialogs. Each one reports exactly one outcome to its listener: a button, or onClose
 * when it is closed any other way (its close mark, the back key or a tap outside).
 */
public class Dialogs {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface CommentDialogListener {
        void onReply(String content);

        void onClose();
    }

    /**
     * Title, text and two buttons, with an optional picture (imageUrl, or null for none) above the
     * title. yes calls onConfirm, no calls onCancel.
     */
    public static void showConfirmDialog(Context context, String imageUrl, String title, String content,
                                         String yes, String no, final ConfirmDialogListener listener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_confirm);
        final boolean[] answered = new boolean[1];

        bindImage(dialog, imageUrl);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);

        bindAnswer(dialog, R.id.dialog_yes, yes, true, answered, listener);
        bindAnswer(dialog, R.id.dialog_no, no, false, answered, listener);

        bindClose(dialog, answered, listener);
        dialog.show();
    }

    /**
     * A notice: title, two lines of text and one button, with an optional picture above the
     * title. The button calls onConfirm.
     */
    public static void showTipDialog(Context context, String imageUrl, String title, String tip1, String tip2,
                                     String button, final ConfirmDialogListener listener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_tip);
        final boolean[] answered = new boolean[1];

        bindImage(dialog, imageUrl);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        bindText((TextView) dialog.findViewById(R.id.dialog_tip1), tip1);
        bindText((TextView) dialog.findViewById(R.id.dialog_tip2), tip2);

        bindAnswer(dialog, R.id.dialog_yes, button, true, answered, listener);

        bindClose(dialog, answered, listener);
        dialog.show();
    }

    /**
     * A plain list; a tap on an item closes the list and reports its index.
     */
    public static void showListDialog(Context context, String[] items, final OnItemSelectedListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onItemSelected(which);
                        }
                    }
                })
                .show();
    }

    /**
     * Shows a comment (its author and text) with a field for the answer. The reply button hands
     * the typed text, possibly empty, to onReply.
     */
    public static void showCommentDialog(Context context, CommentMessage message, final CommentDialogListener listener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_comment);
        final boolean[] answered = new boolean[1];

        SimpleDraweeView avatar = (SimpleDraweeView) dialog.findViewById(R.id.dialog_avatar);
        TextView nickname = (TextView) dialog.findViewById(R.id.dialog_nickname);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        final EditText replyEdit = (EditText) dialog.findViewById(R.id.dialog_reply_edit);

        if (message != null && message.getFrom() != null) {
            avatar.setImageURI(message.getFrom().getAvatarImage());
            nickname.setText(message.getFrom().getNickname());
        }
        if (message != null) {
            content.setText(message.getMessage());
        }

        dialog.findViewById(R.id.dialog_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered[0] = true;
                String reply = replyEdit.getText().toString();
                dialog.dismiss();
                if (listener != null) {
                    listener.onReply(reply);
                }
            }
        });

        dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0] && listener != null) {
                    listener.onClose();
                }
            }
        });
        dialog.show();
    }

    private static Dialog createDialog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private static void bindImage(Dialog dialog, String imageUrl) {
        SimpleDraweeView image = (SimpleDraweeView) dialog.findViewById(R.id.dialog_image);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(imageUrl);
        }
    }

    private static void bindText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * A button that answers the dialog: it closes it and calls onConfirm (confirm) or onCancel.
     */
    private static void bindAnswer(final Dialog dialog, int id, String text, final boolean confirm,
                                   final boolean[] answered, final ConfirmDialogListener listener) {
        TextView button = (TextView) dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered[0] = true;
                dialog.dismiss();
                if (listener == null) {
                    return;
                }
                if (confirm) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * The close mark, the back key and a tap outside all end in a dismiss without an answer,
     * which is reported as onClose.
     */
    private static void bindClose(final Dialog dialog, final boolean[] answered, final ConfirmDialogListener listener) {
        dialog.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered[0] && listener != null) {
                    listener.onClose();
                }
            }
        });
    }
}
