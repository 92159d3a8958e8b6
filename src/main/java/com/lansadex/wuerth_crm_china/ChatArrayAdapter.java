/*
 * Shows chat messages in a ListView, using the right-hand layout for the user's own messages and
 * the left-hand one for everyone else's. Messages are kept in a private list alongside
 * ArrayAdapter's own. getCount and getItem read only the private list, so a message must be added
 * through add(ChatMessage) to appear.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Class to show chat message in the list view. Showing both types(send and receive) message
 */
public class ChatArrayAdapter extends ArrayAdapter<ChatMessage>{
	private TextView chatText;
	private List<ChatMessage> chatMessageList = new ArrayList<ChatMessage>();
	private Context context;
	private TextView time;
	private TextView name;
	private TextView attachment1,attachment2;
	@Override
	public void add(ChatMessage object) {
		// Appending to both lists keeps getCount in step with the base adapter, which calls
		// notifyDataSetChanged on add by default.
		chatMessageList.add(object);
		super.add(object);
	}

	public ChatArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
	}

	public int getCount() {
		return this.chatMessageList.size();
	}

	public ChatMessage getItem(int index) {
		return this.chatMessageList.get(index);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage chatMessageObj = getItem(position);
		View row;
		// A new row is inflated on every call and convertView is never reused, so each row starts
		// from its layout's default attachment visibility.
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (chatMessageObj.mine) {
			row = inflater.inflate(R.layout.right, parent, false);
		}else{
			row = inflater.inflate(R.layout.left, parent, false);
		}
		chatText = (TextView) row.findViewById(R.id.msgr);
		name = (TextView) row.findViewById(R.id.sender_name);
		time = (TextView) row.findViewById(R.id.time);
		attachment1 =  row.findViewById(R.id.attchment1);
		attachment2=row.findViewById(R.id.attchmnet2);
		chatText.setText(chatMessageObj.message);
		name.setText(chatMessageObj.name);
		time.setText(chatMessageObj.time);
		// attachment1 must be non-null. An empty string leaves the attachment view as the layout
		// defines it, while a file name turns it into a link into the uploads folder.
		if(chatMessageObj.attachment1.length()>0){
			attachment1.setVisibility(View.VISIBLE);

			// The URL and the label are HTML-escaped before Html.fromHtml. For example, "a&b.pdf"
			// becomes "a&amp;b.pdf", so the anchor markup stays intact. LinkMovementMethod makes
			// the link tappable.
			attachment1.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a> ",TextUtils.htmlEncode("https://crm.example/ch/uploads/attachments/"+chatMessageObj.attachment1),TextUtils.htmlEncode(chatMessageObj.attachment1))));
			attachment1.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// The second attachment follows the same non-null rule and the same escaping as the first.
		if(chatMessageObj.attachment2.length()>0){
			attachment2.setVisibility(View.VISIBLE);

			attachment2.setText(Html.fromHtml(String.format("<a href=\"%s\">%s</a> ",TextUtils.htmlEncode("https://crm.example/ch/uploads/attachments/"+chatMessageObj.attachment2),TextUtils.htmlEncode(chatMessageObj.attachment2))));
			attachment2.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return row;
	}
}
