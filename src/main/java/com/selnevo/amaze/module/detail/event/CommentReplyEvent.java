/*
 * Carries the Comment being replied to, fixed at construction and exposed only through its getter.
 */
package com.selnevo.amaze.module.detail.event;

import com.selnevo.amaze.model.models.Comment;

public class CommentReplyEvent {
	private Comment replyTo;
	
	public Comment getReplyTo() {
		return replyTo;
	}

	public CommentReplyEvent(Comment replyTo) {
		this.replyTo = replyTo;
	}
}
