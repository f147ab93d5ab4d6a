/*
 * Lists visit targets grouped under letter headings. initViews reads the int "type" extra, sets
 * the title for type 1 or 2, builds grouped data with getData, and hands it with type to a
 * CategoryInfoAdapter. Tapping the right-hand title text opens VisitCustomerRecordActivity with
 * the same type. getData builds 18 fixed entries through filledData, which gives each entry a sort
 * letter from its CharacterParser spelling, or "#". It then sorts them with PinyinComparatorInfo
 * and puts each into the CategoryInfo for its letter. Categories come back in A-to-Z order with
 * "#" last, leaving out those that fail the count test.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.CategoryInfoAdapter;
import com.evtemex.kf.bean.category.CategoryInfo;
import com.evtemex.kf.bean.category.SortModelInfo;
import com.evtemex.kf.util.CharacterParser;
import com.evtemex.kf.util.PinyinComparatorInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拜访列表界面
 *
 */
@NBSInstrumented
public class VisitListActivity extends BaseActivity implements View.OnClickListener {
	private Button button_confirmaddress, button_confirmname;
	private CharacterParser characterParser;
	/**
	 * Sorted entries from the latest getData call; each call replaces the list.
	 */
	List<SortModelInfo> SourceDateList;
	private PinyinComparatorInfo pinyinComparator;
	private CategoryInfoAdapter mCustomBaseAdapter;
	private ListView listView;
	private Intent intent;
	/**
	 * Value of the "type" extra, 0 when the intent lacks it; it chooses the title and is passed to
	 * both the adapter and the record screen.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitlist);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		// Must run first, because the title choice and the adapter below both read type. For a
		// type other than 1 or 2, the title stays as initTopViewText left it.
		getIntentata();
		initTopViewText();
		button_confirmaddress = (Button) findViewById(R.id.button_confirmaddress);
		button_confirmname = (Button) findViewById(R.id.button_confirmname);
		if (type == 1) {
			textView_center.setText("拜访客户列表");
		} else if (type == 2) {
			textView_center.setText("拜访经销商列表");
		}
		textview_right.setText("拜访记录");
		listView = (ListView) findViewById(R.id.listView);
		// Both helpers must exist before getData: filledData calls the parser for every name, and
		// getData sorts with the comparator.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorInfo();
		ArrayList<CategoryInfo> listData = getData();
		mCustomBaseAdapter = new CategoryInfoAdapter(this, listData, type);
		listView.setAdapter(mCustomBaseAdapter);
	}

	@Override
	protected void setListener() {
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			// Passes type on unchanged to the record screen.
			Intent intent = new Intent(VisitListActivity.this, VisitCustomerRecordActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private ArrayList<CategoryInfo> getData() {
		ArrayList<CategoryInfo> listData = new ArrayList<CategoryInfo>();
		String[] date = { "张三", "李四", "王五", "小张", "大大", "阿三", "阿四", "阿五", "帅军", "溜溜", "猪猪", "biwu", "dsf", "你的", "@efsdf", "13",
				"~dfs", "##dfs" };
		// address and time are filled to 18 entries to match the 18 names. filledData reads them
		// at every index of the name array, so a shorter array would throw
		// ArrayIndexOutOfBoundsException.
		String[] address = new String[18];
		for (int i = 0; i < 18; i++) {
			address[i] = "广东省深圳市宝安区";
		}
		String[] time = new String[18];
		for (int i = 0; i < 18; i++) {
			time[i] = "2015-07-15";
		}
		SourceDateList = filledData(date, address, time);
		// Sorting before grouping means addItem is called in comparator order, so entries reach
		// each category in that order.
		Collections.sort(SourceDateList, pinyinComparator);
		CategoryInfo categoryA = new CategoryInfo("A");
		CategoryInfo categoryB = new CategoryInfo("B");
		CategoryInfo categoryC = new CategoryInfo("C");
		CategoryInfo categoryD = new CategoryInfo("D");
		CategoryInfo categoryE = new CategoryInfo("E");
		CategoryInfo categoryF = new CategoryInfo("F");
		CategoryInfo categoryG = new CategoryInfo("G");
		CategoryInfo categoryH = new CategoryInfo("H");
		CategoryInfo categoryI = new CategoryInfo("I");
		CategoryInfo categoryJ = new CategoryInfo("J");
		CategoryInfo categoryK = new CategoryInfo("K");
		CategoryInfo categoryL = new CategoryInfo("L");
		CategoryInfo categoryM = new CategoryInfo("M");
		CategoryInfo categoryN = new CategoryInfo("N");
		CategoryInfo categoryO = new CategoryInfo("O");
		CategoryInfo categoryP = new CategoryInfo("P");
		CategoryInfo categoryQ = new CategoryInfo("Q");
		CategoryInfo categoryR = new CategoryInfo("R");
		CategoryInfo categoryS = new CategoryInfo("S");
		CategoryInfo categoryT = new CategoryInfo("T");
		CategoryInfo categoryU = new CategoryInfo("U");
		CategoryInfo categoryV = new CategoryInfo("V");
		CategoryInfo categoryW = new CategoryInfo("W");
		CategoryInfo categoryX = new CategoryInfo("X");
		CategoryInfo categoryY = new CategoryInfo("Y");
		CategoryInfo categoryZ = new CategoryInfo("Z");
		CategoryInfo categoryOther = new CategoryInfo("#");
		for (SortModelInfo sortModelInfo : SourceDateList) {
			// filledData only ever sets a single letter A to Z or "#", so the default branch
			// collects exactly the "#" entries.
			switch (sortModelInfo.getSortLetters().charAt(0)) {
			case 'A':
				categoryA.addItem(sortModelInfo);
				break;
			case 'B':
				categoryB.addItem(sortModelInfo);
				break;
			case 'C':
				categoryC.addItem(sortModelInfo);
				break;
			case 'D':
				categoryD.addItem(sortModelInfo);
				break;
			case 'E':
				categoryE.addItem(sortModelInfo);
				break;
			case 'F':
				categoryF.addItem(sortModelInfo);
				break;
			case 'G':
				categoryG.addItem(sortModelInfo);
				break;
			case 'H':
				categoryH.addItem(sortModelInfo);
				break;
			case 'I':
				categoryI.addItem(sortModelInfo);
				break;
			case 'J':
				categoryJ.addItem(sortModelInfo);
				break;
			case 'K':
				categoryK.addItem(sortModelInfo);
				break;
			case 'L':
				categoryL.addItem(sortModelInfo);
				break;
			case 'M':
				categoryM.addItem(sortModelInfo);
				break;
			case 'N':
				categoryN.addItem(sortModelInfo);
				break;
			case 'O':
				categoryO.addItem(sortModelInfo);
				break;
			case 'P':
				categoryP.addItem(sortModelInfo);
				break;
			case 'Q':
				categoryQ.addItem(sortModelInfo);
				break;
			case 'R':
				categoryR.addItem(sortModelInfo);
				break;
			case 'S':
				categoryS.addItem(sortModelInfo);
				break;
			case 'T':
				categoryT.addItem(sortModelInfo);
				break;
			case 'U':
				categoryU.addItem(sortModelInfo);
				break;
			case 'V':
				categoryV.addItem(sortModelInfo);
				break;
			case 'W':
				categoryW.addItem(sortModelInfo);
				break;
			case 'X':
				categoryX.addItem(sortModelInfo);
				break;
			case 'Y':
				categoryY.addItem(sortModelInfo);
				break;
			case 'Z':
				categoryZ.addItem(sortModelInfo);
				break;
			default:
				categoryOther.addItem(sortModelInfo);
				break;
			}
		}
		// A category is kept only when getItemCount() minus one is positive, that is, a count of 2
		// or more; a count of 0 or 1 drops it. Because categories are added in this fixed
		// sequence, the result runs A to Z and then "#", whatever order the comparator produced.
		if (categoryA.getItemCount() - 1 > 0) {
			listData.add(categoryA);
		}
		if (categoryB.getItemCount() - 1 > 0) {
			listData.add(categoryB);
		}
		if (categoryC.getItemCount() - 1 > 0) {
			listData.add(categoryC);
		}
		if (categoryD.getItemCount() - 1 > 0) {
			listData.add(categoryD);
		}
		if (categoryE.getItemCount() - 1 > 0) {
			listData.add(categoryE);
		}
		if (categoryF.getItemCount() - 1 > 0) {
			listData.add(categoryF);
		}
		if (categoryG.getItemCount() - 1 > 0) {
			listData.add(categoryG);
		}
		if (categoryH.getItemCount() - 1 > 0) {
			listData.add(categoryH);
		}
		if (categoryI.getItemCount() - 1 > 0) {
			listData.add(categoryI);
		}
		if (categoryJ.getItemCount() - 1 > 0) {
			listData.add(categoryJ);
		}
		if (categoryK.getItemCount() - 1 > 0) {
			listData.add(categoryK);
		}
		if (categoryL.getItemCount() - 1 > 0) {
			listData.add(categoryL);
		}
		if (categoryM.getItemCount() - 1 > 0) {
			listData.add(categoryM);
		}
		if (categoryN.getItemCount() - 1 > 0) {
			listData.add(categoryN);
		}
		if (categoryO.getItemCount() - 1 > 0) {
			listData.add(categoryO);
		}
		if (categoryP.getItemCount() - 1 > 0) {
			listData.add(categoryP);
		}
		if (categoryQ.getItemCount() - 1 > 0) {
			listData.add(categoryQ);
		}
		if (categoryR.getItemCount() - 1 > 0) {
			listData.add(categoryR);
		}
		if (categoryS.getItemCount() - 1 > 0) {
			listData.add(categoryS);
		}
		if (categoryT.getItemCount() - 1 > 0) {
			listData.add(categoryT);
		}
		if (categoryU.getItemCount() - 1 > 0) {
			listData.add(categoryU);
		}
		if (categoryV.getItemCount() - 1 > 0) {
			listData.add(categoryV);
		}
		if (categoryW.getItemCount() - 1 > 0) {
			listData.add(categoryW);
		}
		if (categoryX.getItemCount() - 1 > 0) {
			listData.add(categoryX);
		}
		if (categoryY.getItemCount() - 1 > 0) {
			listData.add(categoryY);
		}
		if (categoryZ.getItemCount() - 1 > 0) {
			listData.add(categoryZ);
		}
		if (categoryOther.getItemCount() - 1 > 0) {
			listData.add(categoryOther);
		}
		return listData;
	}

	/**
	 * Builds one entry per name, pairing it with the address and time at the same index, and gives
	 * it a sort letter.
	 */
	private List<SortModelInfo> filledData(String[] date, String[] address, String[] time) {
		List<SortModelInfo> mSortList = new ArrayList<SortModelInfo>();
		for (int i = 0; i < date.length; i++) {
			SortModelInfo sortModel = new SortModelInfo();
			sortModel.setName(date[i]);
			sortModel.setAddress(address[i]);
			sortModel.setTime(time[i]);
			// Takes the first character of the parser's spelling and upper-cases it. A spelling
			// starting with "z" gives "Z", while one starting with "1" or "@" gives a character
			// outside A to Z, so the entry gets "#". An empty spelling would make substring throw
			// StringIndexOutOfBoundsException.
			String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Stores the launching intent and its "type" extra in fields; the returned value is always the
	 * same as the type field.
	 */
	private int getIntentata() {
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		return type;
	}
}
