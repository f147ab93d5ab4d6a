/*
 * Shows a two-tab knowledge screen in which the tabs swap a breeding-management fragment and a
 * disease-control fragment inside one container, next to a category list. onCreate reads the
 * intent extras, builds the views (which opens tab 0), wires the listeners and then requests the
 * category list. The list gets its adapter only when that response arrives. Tapping a category
 * resets the current tab's fragment paging and asks it to load that category with the tab's
 * knowledge type: "1" for tab 0 and "2" for tab 1. setTabSelection keeps currentIndex and
 * knowledge_type in step, and the click handlers read both.
 */
package com.evtemex.kf.activity.breedknowledge;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.ClassifyAdapter;
import com.evtemex.kf.bean.MarketClassify;
import com.evtemex.kf.bean.MarketClassifyInfo;
import com.evtemex.kf.fragment.BreedManageFragment;
import com.evtemex.kf.fragment.DiseaseControlFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class KnowledgeInfoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private FragmentManager fragmentManager;
	private TextView tab_breed;
	private TextView tab_diseasecontrol;
	private View tag_breed_bottom;
	private View tag_diseasecontrol_bottom;
	private BreedManageFragment breedManageFragment;
	private DiseaseControlFragment diseaseControlFragment;
	private View layout_question;
	private String type;
	private MarketClassifyInfo marketClassifyInfo;
	private List<MarketClassify> list = new ArrayList<MarketClassify>();
	private List<String> classifyName = new ArrayList<String>();
	private ListView classfylistview;
	private ClassifyAdapter classifyAdapter;
	/**
	 * Public and static, so code outside this instance can read the last tapped category position;
	 * it is set before the adapter redraws.
	 */
	public static int mPosition;
	private String knowledge_type;
	private String type2;
	/**
	 * 0 for the breeding tab and 1 for disease control. It picks which fragment receives category
	 * requests and which ARG6 value the question screen gets.
	 */
	private int currentIndex=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgeinfo);
		getIntentData();
		initViews();
		setListener();
		// Repeats the value that setTabSelection(0) already stored during initViews, so categories
		// load with the first tab's type "1".
		knowledge_type="1";
		getBreedKnowledgeList();
		
	}
	protected void initViews() {
		super.initViews();
		
		super.initTopView();
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		// Opens the search with knowledge type "1" and a fixed breed type id, whichever tab is
		// showing.
		imageViewRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(KnowledgeInfoActivity.this,
						KnowledgeInfoSearchActivity.class);
				intent.putExtra("knowledgeType", "1");
				intent.putExtra("breedTypeId", "255");
				startActivity(intent);
			}
		});
		textView_center.setText("养殖知识");
		tab_breed=(TextView) findViewById(R.id.tab_breed);
		tab_diseasecontrol=(TextView) findViewById(R.id.tab_diseasecontrol);
		tag_breed_bottom=findViewById(R.id.tag_breed_bottom);
		tag_diseasecontrol_bottom=findViewById(R.id.tag_diseasecontrol_bottom);
		layout_question=(LinearLayout) findViewById(R.id.layout_question);
		fragmentManager = getFragmentManager();
		// Picks up fragments the FragmentManager may already hold under these tags, for example
		// after the activity is recreated. setTabSelection then shows them instead of adding
		// duplicates.
		breedManageFragment = (BreedManageFragment) fragmentManager.findFragmentByTag("breedManage");
		diseaseControlFragment = (DiseaseControlFragment) fragmentManager.findFragmentByTag("diseaseControl");
		classfylistview=(ListView) findViewById(R.id.classfylistview);
		// Must come after the fields above are bound, because setTabSelection touches the tab
		// views and fragmentManager.
		setTabSelection(0);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		layout_question.setOnClickListener(this);
		tab_breed.setOnClickListener(this);
		tab_diseasecontrol.setOnClickListener(this);
		classfylistview.setOnItemClickListener(this);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		type2=intent.getStringExtra("type2");
	}
	/**
	 * Each call hides both fragments and resets both tab styles before highlighting one, so only
	 * the chosen tab looks selected. An index other than 0 or 1 leaves both hidden and
	 * knowledge_type unchanged. A fragment is created and added under its tag the first time it is
	 * selected and is only shown after that.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		showNormal();
		currentIndex=index;
		switch (index) {
		case 0:
			knowledge_type="1";
			tab_breed.setSelected(true);
			tag_breed_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (breedManageFragment == null) {
				breedManageFragment = new BreedManageFragment();
				transaction.add(R.id.content_frame, breedManageFragment, "breedManage");
			} else {
				transaction.show(breedManageFragment);
			}
			break;
		case 1:
			knowledge_type="2";
			tab_diseasecontrol.setSelected(true);
			tag_diseasecontrol_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (diseaseControlFragment == null) {
				diseaseControlFragment = new DiseaseControlFragment();
				transaction.add(R.id.content_frame, diseaseControlFragment, "diseaseControl");
			} else {
				transaction.show(diseaseControlFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets this run even after the activity state has been saved; the
		// change may then be lost when that state is restored.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (breedManageFragment != null) {
			transaction.hide(breedManageFragment);
		}
		if (diseaseControlFragment != null) {
			transaction.hide(diseaseControlFragment);
		}
	}
	
	private void showNormal(){
		tab_breed.setSelected(false);
		tab_diseasecontrol.setSelected(false);
		tag_breed_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
		tag_diseasecontrol_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		case R.id.tab_breed:
			// Logs a click code before switching tabs; the same pattern applies to the other tab
			// and to the question row.
			CountUserClickAPI.saveUserEfficiency(this, "1065");
			setTabSelection(0);
			break;
		case R.id.tab_diseasecontrol:
			CountUserClickAPI.saveUserEfficiency(this, "1066");
			setTabSelection(1);
			break;
		case R.id.layout_question:
			CountUserClickAPI.saveUserEfficiency(this, "1067");
			Intent intent = new Intent(KnowledgeInfoActivity.this,
					QuestionActivity.class);
			intent.putExtra("type", "2");
			// ARG6 mirrors the visible tab: "1" for breeding, "2" for disease control.
			if(currentIndex==0){
				intent.putExtra("ARG6", "1");
			}else{
				intent.putExtra("ARG6", "2");
			}
			// Passes on the type2 extra this screen was started with, which is null if the
			// launcher omitted it.
			intent.putExtra("ARG2", type2);
			startActivity(intent);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stored before notifyDataSetChanged so the redraw sees the new selection. The current
		// tab's fragment is non-null here because setTabSelection created it when that tab was
		// chosen.
		mPosition=position;
		classifyAdapter.notifyDataSetChanged();
		if(currentIndex==0){
			// Empties the fragment's list and sets its page back to 1 so the request for the
			// tapped category starts over rather than continuing the old one.
			breedManageFragment.list.clear();
			breedManageFragment.currentPage=1;
			breedManageFragment.getBreedManage2(list.get(position).getId()+"", knowledge_type);
		}else{
			diseaseControlFragment.list.clear();
			diseaseControlFragment.currentPage=1;
			diseaseControlFragment.getBreedManage2(list.get(position).getId()+"", knowledge_type);
		}
		// Runs the tab selection again for the same index, which re-shows the current fragment and
		// its highlight.
		setTabSelection(currentIndex);
	}
	
	/**
	 *查詢分類
	 */
	private void getBreedKnowledgeList() {
		// Fetches the categories once, on create. Status "000" parses the body, turns it into list
		// entries and binds them to a new adapter. Status "999" shows the server message in a
		// dialog, other statuses do nothing, and any parse failure shows a parse-error message.
		RequstClient.getBreedKnowledge(AppContext.token, AppContext.userType,
				AppContext.userId,"0",new CustomResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						marketClassifyInfo = gson.fromJson(content,
								new TypeToken<MarketClassifyInfo>() {
								}.getType());
						generateInstance(marketClassifyInfo);
						classifyAdapter = new ClassifyAdapter(
								KnowledgeInfoActivity.this, list);
						classfylistview.setAdapter(classifyAdapter);

					} else if ("999".equals(obj.getString("status"))) {
						KnowledgeInfoActivity.this.showWarnDialog(obj
								.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(KnowledgeInfoActivity.this);
				}
			}
		});
	}
	/**
	 * 
	 * 功能：获取分类
	 */
	private List<MarketClassify> generateInstance(MarketClassifyInfo marketClassifyInfo) {
		// Copies each entry's name into classifyName, then builds one MarketClassify per name from
		// the entry at the same index, using its ID and two zero fields. Both loops append to
		// fields without clearing them; the indexes line up because both lists start empty on the
		// single call from getBreedKnowledgeList. The returned list is the field itself, and the
		// caller ignores it.
		int size = marketClassifyInfo.getData().size();
		for (int i = 0; i < size; i++) {
			classifyName.add(marketClassifyInfo.getData().get(i).getBREED_TYPE_NAME());
		}
		for (int i = 0; i < classifyName.size(); i++) {
			MarketClassify mc = new MarketClassify(marketClassifyInfo.getData()
					.get(i).getID(), 0, 0, classifyName.get(i));
			list.add(mc);
		}
		return list;
	}
	
}
