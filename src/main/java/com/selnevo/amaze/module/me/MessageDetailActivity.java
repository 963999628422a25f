/*
 * Shows one message passed in as the activity's extra data: sender avatar and nickname, relative
 * time, action text and body. A missing extra ends the activity before any layout is inflated.
 * unregisterEvents returns the sender's nickname when there is one and otherwise falls back to
 * BaseActivity's value.
 */
package com.selnevo.amaze.module.me;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.Message;
import com.selnevo.amaze.common.StringUtils;

public class MessageDetailActivity extends BaseActivity {

  @BindView(R.id.avatar)
  SimpleDraweeView avatar;

  @BindView(R.id.nickname)
  TextView nickName;

  @BindView(R.id.time)
  TextView time;

  @BindView(R.id.action)
  TextView action;

  @BindView(R.id.content)
  TextView content;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Message message = (Message) getExtraData();
    // instanceof is false for null, so a null extra reaches finish() here and no layout is set.
    if (! (message instanceof Message)) {
      finish();
    } else {
      setContentView(R.layout.activity_message_detail);
      ButterKnife.bind(this);

      content.setText(message.getMessage());
      time.setText(StringUtils.formatRelativeTime(message.getTime()));
      action.setText(message.getAction());
      if (message.getFrom() != null) {
        if (message.getFrom().getAvatarImage() != null) {
          avatar.setImageURI(Uri.parse(message.getFrom().getAvatarImage()));
        } else {
          // A null URI leaves the avatar view showing no image when the sender has none.
          avatar.setImageURI((String) null);
        }
        nickName.setText(message.getFrom().getNickname());
      }
    }
  }

  @Override
  protected String unregisterEvents() {
    Message message = (Message) getExtraData();
    // The null check guards getFrom(), because a message without a sender has no nickname to
    // return.
    if (message instanceof Message && message.getFrom() != null) {
      return message.getFrom().getNickname();
    }
    return super.unregisterEvents();
  }
}
