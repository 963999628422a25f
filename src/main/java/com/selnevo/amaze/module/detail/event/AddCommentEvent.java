/*
 * Immutable event value that carries the text of a new comment, its author and the comment it
 * replies to. All three are set only through the constructor.
 */
package com.selnevo.amaze.module.detail.event;

import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.UserInfo;

public class AddCommentEvent {
	private UserInfo author;
	private String comment;
	private Comment replyTo;

	public UserInfo getAuthor() {
		return author;
	}
	
	public String getComment() {
		return comment;
	}

	public Comment getReplyTo() {
		return replyTo;
	}

	public AddCommentEvent(String comment, UserInfo author, Comment replyTo) {
		this.comment = comment;
		this.author = author;
		this.replyTo = replyTo;
	}
}
