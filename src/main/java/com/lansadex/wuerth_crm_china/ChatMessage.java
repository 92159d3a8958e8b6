package com.lansadex.wuerth_crm_china;

/**
 * To store the chat message
 */
public class ChatMessage {

	/**
	 * "mine" marks the signed-in user's own messages, which get the right-hand row layout. The
	 * attachment fields are file names added to the uploads URL, and "" means there is no
	 * attachment.
	 */
	public boolean mine;
	public String message,name,time,attachment1,attachment2;

	public ChatMessage(boolean mine, String message,	String name,String time,String attachment1,String attachment2) {
		super();
		this.mine = mine;
		this.message = message;
		this.name=name;
		this.time=time;
		this.attachment1=attachment1;
		this.attachment2=attachment2;

	}
}
