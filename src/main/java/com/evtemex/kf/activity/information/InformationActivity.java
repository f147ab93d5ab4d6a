/*
 * Shows the user's messages in a paged pull-to-refresh list, with an edit mode for marking all
 * messages read or deleting the selected ones. onCreate runs initViews, then builds the adapter
 * over the shared list, then calls setListener, which binds that adapter and starts the first
 * getMessageList call, so the adapter must exist before setListener runs. getMessageList fills
 * list from the server and advances currentPage after each page it adds, which is how onLoadMore
 * reaches the next page without changing the page itself. The right action bar label toggles edit
 * mode, in which the adapter shows selection marks and reports through deleteSelected, and that
 * report gates the delete button.
 */
package com.evtemex.kf.activity.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.MessageAdapter;
import com.evtemex.kf.bean.Message;
import com.evtemex.kf.bean.MessageList;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private View layout_bottom;
	private ImageView imageViewBack;           //返回
	private TextView textView_center;          //中间标题
	private TextView textView_right,textview_read,textview_delete;       //右边标题
	private XListView xListView;
	private View topView;
	/**
	 * Shared by the adapter and every response handler; it is changed in place, and
	 * notifyDataSetChanged is called after each change.
	 */
	private List<Message> list = new ArrayList<Message>();
	private MessageAdapter messageAdapter;
	private MessageList messageList;
	/**
	 * Page that the next getMessageList call asks for; it starts at 1, onRefresh resets it to 1,
	 * and it advances by one after each page is added.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the last "000" response, converted from a string by MathUtil.stringToInt.
	 */
	private int totalPageNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		initViews();
		
		messageAdapter = new MessageAdapter(this, list);
		// Registers deleteSelected so the adapter can pass a boolean that sets the delete button's
		// background and selected state.
		messageAdapter.setIsdelete(deleteSelected);
		
		setListener();
	}
	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		xListView = (XListView) findViewById(R.id.xListView);
		textview_read = (TextView) findViewById(R.id.textview_read);
		textview_delete = (TextView) findViewById(R.id.textview_delete);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

	}
	
	@Override
    protected void initTopView() {
        topView = findViewById(R.id.actionbar);
        imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
        textView_right = (TextView) topView.findViewById(R.id.textview_right);
        // The right-hand label, which toggles edit mode, is hidden while no user is logged in;
        // INVISIBLE keeps its space in the bar.
        if(!AppContext.isLogin){
            textView_right.setVisibility(View.INVISIBLE);
        }
        textView_center = (TextView) topView.findViewById(R.id.textView_center);
    }
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textView_right.setOnClickListener(this);
		textview_read.setOnClickListener(this);
		textview_delete.setOnClickListener(this);
		
		xListView.setAdapter(messageAdapter);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
		getMessageList();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			// The label doubles as the mode flag: when it equals the first label string, edit mode
			// is entered and the label is swapped to the second; any other text leaves edit mode.
			if("\u7f16\u8f91".equals(textView_right.getText().toString())){
				textView_right.setText("\u53d6\u6d88");
				layout_bottom.setVisibility(View.VISIBLE);
				messageAdapter.setShowSelect(true);
				messageAdapter.notifyDataSetChanged();
			}else{
				textView_right.setText("\u7f16\u8f91");
				layout_bottom.setVisibility(View.GONE);
				messageAdapter.setShowSelect(false);
				// Leaving edit mode clears every selection, so no message stays selected once the
				// marks are hidden.
				for(int i=0;i<list.size();i++){
					if(list.get(i).isSelected()){
						list.get(i).setSelected(false);
					}
				}
				messageAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.textview_delete:
			// The delete button's selected state, set only by deleteSelected and onRefresh,
			// decides whether the delete request is sent or a toast is shown.
			if(textview_delete.isSelected()){
				deleteSelectedMessage();
			}else{
				Toast.makeText(this, "\u8bf7\u9009\u62e9\u6d88\u606f", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.textview_read:
			markRead();
			break;
		}
	}
	
	/**
	 * Called by the adapter with true or false; true gives the delete button the pressed
	 * background and selected state, and false restores the normal ones.
	 */
	MessageAdapter.DeleteSelected deleteSelected = new MessageAdapter.DeleteSelected() {
		
		@Override
		public void isbool(boolean bb) {
			if(bb){
				textview_delete.setBackgroundResource(R.drawable.shape_read_pressed);
				textview_delete.setSelected(true);
			}else{
				textview_delete.setBackgroundResource(R.drawable.shape_read_normal);
				textview_delete.setSelected(false);
			}
		}
	};

	
	/**
	 * 获取所选择的列表的id
	 */
	private String getSelectedMessageIds(){
		// Joins the IDs of the selected messages with commas and cuts the trailing comma, so IDs 5
		// and 9 give "5,9"; with nothing selected it returns an empty string.
		String msgIds = "";
		StringBuffer stringBuffer = new StringBuffer();
		for(Message message:list){
			if(message.isSelected()){
				stringBuffer.append(message.getID()).append(",");
			}
		}
		if(stringBuffer.length() > 0){
			msgIds = stringBuffer.toString().substring(0,stringBuffer.length()-1);
		}
		return msgIds;
	}
	

	/**
	 * 获取所选择的列表的flag
	 */
	private String getSelectedMessageFlags(){
		// Joins the FLAG values of the selected messages the same way as getSelectedMessageIds,
		// returning an empty string when nothing is selected.
		String msgFlags = "";
		StringBuffer stringBuffer = new StringBuffer();
		for(Message message:list){
			if(message.isSelected()){
				stringBuffer.append(message.getFLAG()).append(",");
			}
		}
		if(stringBuffer.length() > 0){
			msgFlags = stringBuffer.toString().substring(0,stringBuffer.length()-1);
		}
		return msgFlags;
	}
	
	/**
	 * 全部标为已读
	 */
	private void markRead(){
		// Empty ID and flag arguments are passed, and on success every message in list gets FLAG
		// "1", not only the selected ones.
		RequstClient.markMessage(AppContext.getToken(), AppContext.getUserId_2(), AppContext.userType, AppContext.getCompanyId(), "", "", new CustomResponseHandler(this,false){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(content);
					// A "000" status is success and "999" carries a message to show; any other
					// status is ignored, and content that fails to parse shows the parse error.
					if("000".equals(jsonObject.getString("status"))){
						for(int i=0;i<list.size();i++){
							list.get(i).setFLAG("1");
						}
						messageAdapter.notifyDataSetChanged();
                        // 没有未读消息时发出通知
                        int unreadCount = jsonObject.optInt("count",0);
                        if (unreadCount<1){
                            Utils.notify("NOUNREAD");
                        }


					}else if("999".equals(jsonObject.getString("status"))){
						Utils.showToast(InformationActivity.this, jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(InformationActivity.this);
				}
			}
		});
	}
	
	/**
	 * 删除信息
	 */
	private void deleteSelectedMessage(){
		RequstClient.deleteSelectedMessage(AppContext.getToken(), AppContext.getUserId_2(),
				AppContext.userType,AppContext.getCompanyId(),getSelectedResultID(),getSelectedResultFlag(),  new CustomResponseHandler(InformationActivity.this,"\u6b63\u5728\u5220\u9664...") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							if("000".equals(jsonObject.getString("status"))){
								// Removal goes through the iterator, because removing from list
								// inside a for-each loop would throw
								// ConcurrentModificationException.
								Iterator<Message> it=list.iterator();
								while(it.hasNext()){
									Message messages=it.next();
									if(messages.isSelected()){
										it.remove();
									}
								}
								messageAdapter.notifyDataSetChanged();
								// Only the background is reset here; the button's selected state
								// stays as it was until the adapter reports again or onRefresh
								// runs.
								textview_delete.setBackgroundResource(R.drawable.shape_read_normal);
								Toast.makeText(InformationActivity.this, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
							}else if("999".equals(jsonObject.getString("status"))){
								Utils.showToast(InformationActivity.this, jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(InformationActivity.this);
						}
					}
        });

	}
	
	@Override
	public void onRefresh() {
		// Refresh clears the delete button state and goes back to page 1, so getMessageList
		// replaces list instead of appending to it.
		textview_delete.setBackgroundResource(R.drawable.shape_read_normal);
		textview_delete.setSelected(false);
		currentPage = 1;
		getMessageList();
	}
	@Override
	public void onLoadMore() {
		// currentPage is not changed here, because getMessageList already advanced it after the
		// previous page it added.
		getMessageList();
	}
	
	// 是否显示XListView的footer
	private void isShowFooter(){
		// Fewer than 10 messages hides the footer; 10 or more shows it.
		if(list.size()<10)
		{
			xListView.hideFooter();
		}
		else
		{
			xListView.showFooter();
		}
	}
	
	private void getMessageList(){
		RequstClient.getMessageList(AppContext.getToken(), AppContext.getUserId_2(), AppContext.userType, AppContext.getCompanyId(), currentPage+"", new CustomResponseHandler(InformationActivity.this) {
			@Override 
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					Gson gson = new Gson();
					if("000".equals(jsonObject.getString("status"))){
						messageList = gson.fromJson(content, MessageList.class);
						totalPageNum = MathUtil.stringToInt(messageList.getTotalPageNum());
						// A page count of 0 or less means there are no messages, so only the
						// no-data toast is shown and list is left as it was.
						if(totalPageNum>0){
							// Asking past the last page, for example page 4 of 3, shows the
							// last-data toast and returns without changing list or currentPage.
							if(currentPage>totalPageNum){
								Utils.showToast(InformationActivity.this, getResources().getString(R.string.last_data));
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
								return;
							}
							// Page 1 replaces the contents of list, which is how a refresh drops
							// old messages; later pages are appended.
							if(currentPage==1){
								list.clear();
								list.addAll(messageList.getData());
								messageAdapter.notifyDataSetChanged();
							}else{
								list.addAll(messageList.getData());
								messageAdapter.notifyDataSetChanged();
							}
							// Advancing only after a page has been added keeps currentPage
							// pointing at the next page to fetch.
							currentPage++;
						}else{
							Utils.showToast(InformationActivity.this, getResources().getString(R.string.no_data));
						}
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}else if("999".equals(jsonObject.getString("status"))){
						Utils.showToast(InformationActivity.this, jsonObject.getString("msg"));
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(InformationActivity.this);
				}
				
			}
		});
	}	
	
	/**
	 * Collects the selected IDs in list order and joins them with StringUtils.getCommaResult; this
	 * is the ID argument the delete request sends.
	 */
	private String getSelectedResultID(){
	     String result;
		 List<String> resultIDList = new ArrayList<String>();
		 for (Message message:list) {
			 if(message.isSelected()){
				 resultIDList.add(message.getID());
			 }
		 }
		 result = StringUtils.getCommaResult(resultIDList);
		 return result;

	}

	/**
	 * Collects the selected messages' FLAG values in list order, matching getSelectedResultID, and
	 * they are sent alongside those IDs in the delete request.
	 */
	private String getSelectedResultFlag(){
		 String result;
		 List<String> resultFlagList = new ArrayList<String>();
		 for (Message message:list) {
			 if(message.isSelected()){
				 resultFlagList.add(message.getFLAG());
			 }
		 }
		 result = StringUtils.getCommaResult(resultFlagList);
		 return result;
	 }
	
}
