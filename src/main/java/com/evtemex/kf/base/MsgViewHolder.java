/*
 * Holds view references for one message row: a plain set and a parallel set suffixed My.
 */
package com.evtemex.kf.base;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MsgViewHolder{
	
	public ImageView ivHead,ivHeadMy;
	public TextView tvName, tvTime, tvMsg;
	public TextView tvNameMy, tvTimeMy, tvMsgMy;
	public LinearLayout lly,llyMy;

}
