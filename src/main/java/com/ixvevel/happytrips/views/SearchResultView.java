/*
 * Shows search results as a two-column grid, or a "nothing found" message when there are none. The
 * caller passes in the results through setSearchResults, then calls getNewView. getNewView
 * inflates the layout and binds the stored list, so results set after getNewView has run are never
 * drawn. Before binding, the list has its duplicates removed and is padded to an even length, and
 * then it is handed to a MultiItemListView backed by a fresh SearchResultItemView.
 */
package com.ixvevel.happytrips.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.ixvevel.happytrips.models.GuideDetailModel;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;

public class SearchResultView  extends BaseView {

	private MultiItemRowAdapter mMultiItemRowAdapter;
	private AdapterParams mAdapterParam;
	private ArrayList<AdapterParams> mArrListAdapterParam;
	private SearchResultItemView mSearchResultItemView;
	private MultiItemListView multiItemListView;
	
	private LinearLayout list_data;
	private TextView no_search_data;
	private ArrayList<GuideDetailModel> searchResults;
	/**
	 * Selects which wording the no-results message uses; see getNoSearchDataText.
	 */
	private int position;
	private String searchQuery;
	private ProgressBar search_progress;
	private View dummyview;
	private Context mContext;


	public SearchResultView(Context context, int position, String query) {
		super(context);
		mContext = context;
		this.position = position ;
		this.searchQuery = query;

	}

	public SearchResultView(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	public void setSearchResults(ArrayList<GuideDetailModel> results){

		searchResults = results;
	}

	@Override
	public View getNewView(int layout, ViewGroup parent){
		View view = super.getNewView(layout, parent);
		initId(view);
		return view;
	}

	/**
	 * Initialize views and bind the search results
	 * @param view
	 */
	private void initId(View view) {
		dummyview = view.findViewById(R.id.dummyview);
		dummyview.setVisibility(View.GONE);
		search_progress = (ProgressBar) view.findViewById(R.id.progressbar);
		Utils.customizeProgressBar(search_progress);
		if(search_progress!=null){
			search_progress.setVisibility(View.GONE);
		}
		no_search_data = (TextView) view.findViewById(R.id.no_search_data);
		list_data = (LinearLayout) view.findViewById(R.id.list_data);
		// Binding happens only here, so searchResults must already be set when getNewView runs.
		if (searchResults!=null){

			setGridData(searchResults);
		} 
	}

	private void setGridData(ArrayList<GuideDetailModel> list) {

		// An empty or null list falls through to the no-results message.
		if (list!=null&&list.size()>0){
			list = removeDuplicateEntry(list);
			list =  refineDataList(list);
			// Must run before the AdapterParams are built, because it creates the row view
			// (mSearchResultItemView) that they are given.
			initAdapterParams();
			multiItemListView = new MultiItemListView(mContext);
			multiItemListView.getListView().setDividerHeight(0);
			mAdapterParam = new AdapterParams(list, mSearchResultItemView);
			// Two columns, which is why refineDataList pads the list to an even size.
			mAdapterParam.setNumOfColumn(2);
			mArrListAdapterParam.add(mAdapterParam);

			//Set AdapterParam for MultiItemRowAdapter
			mMultiItemRowAdapter.setAdapterParams(mArrListAdapterParam);
			multiItemListView.setAdapter(mMultiItemRowAdapter);
			multiItemListView.getListView().setBackgroundColor(Color.TRANSPARENT); 
			multiItemListView.getPullToRefreshListView().setPullToRefreshEnabled(false);
			list_data.setVisibility(View.VISIBLE);
			// Every call builds a new list view and appends it to list_data.
			list_data.addView(multiItemListView.getPopulatedView());
		}else{ 

			showNoDataText();

		}
	}
	
	/**
	 * Returns a copy of the list without duplicate entries
	 * @param list
	 * @return
	 */
	private ArrayList<GuideDetailModel> removeDuplicateEntry(ArrayList<GuideDetailModel> list){

		// Keeps the first copy of each item in its original order; matching uses the model's
		// equals through contains, so the cost grows with the square of the list size.
		ArrayList<GuideDetailModel> arrayList =  new ArrayList<GuideDetailModel>();
		int length = list.size();
		for(int i=0; i < length; i++){

			GuideDetailModel guideDetailModel = list.get(i);
			if(!arrayList.contains(guideDetailModel)){
				arrayList.add(guideDetailModel);
			}
		}
		return arrayList;
	}


	private void showNoDataText() {

		no_search_data.setText(getNoSearchDataText());
		no_search_data.setVisibility(View.VISIBLE);
		list_data.setVisibility(View.GONE);
	}

	private String getNoSearchDataText() {
		String text ="";
		// Position 0 gives "places", 2 gives "articles", and any other value gives "guides", each
		// followed by the query in quotes.
		if(position==0)
			text =  "No places found for \""+searchQuery+"\"";
		else if(position==2)

            text =  "No articles found for \""+searchQuery+"\"";

		else

            text =  "No guides found for \""+searchQuery+"\"";

		return text;
	}


	private ArrayList<GuideDetailModel> refineDataList(ArrayList<GuideDetailModel> list) {

		if(list==null){
			list = null;
		}else if((list.size()%2)!=0){
			list.add(null);//add dummy model
		}
		return list;
	}

	/**
	 * Initializing Adapters
	 */
	private void initAdapterParams() {
		mMultiItemRowAdapter = new MultiItemRowAdapter(mContext);

		mArrListAdapterParam = new ArrayList<AdapterParams>();
		mSearchResultItemView = new SearchResultItemView(mContext);// Set Row View
	}
}
