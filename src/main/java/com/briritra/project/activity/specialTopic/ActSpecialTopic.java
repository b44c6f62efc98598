/*
 * Shows a special topic screen built from one theme: the theme id and title come from the
 * launching Intent, the theme is fetched over the network, and the result fills two views. One is
 * a horizontal strip of columns in a RecyclerView; the other is a news ListView whose
 * SpecialTopicHeader carries the banner, forum list, pictures, video and "more" links. initUI
 * wires the views and calls getData only while mTheme is null, and a successful response is
 * deserialized into Theme and pushed out by initViewWithData. mColumnList and mNewsList are shared
 * state read by both adapters; initViewWithData replaces them and then notifies. Column taps
 * dispatch on the column type to other screens, news taps open the article, and lifecycle
 * callbacks are forwarded to the header.
 */
package com.briritra.project.activity.specialTopic;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.LivePaly.PlayerActivity;
import com.briritra.project.activity.Shopping.ActShoppingList;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.activity.specialTopic.set.ActSetList;
import com.briritra.project.activity.vote.ActVoteReport;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.ThemeMoreVo;
import com.briritra.project.entity.VideoInfoVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.NewsCellFactory;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActSpecialTopic extends ActionBarActivity{
	
	/**
	 * Intent extra keys; a caller puts the theme id and display title under these before starting
	 * the screen.
	 */
	public static final String KEY_THEME_ID = "KEY_THEME_ID";
	public static final String KEY_THEME_TITLE = "KEY_THEME_TITLE";
	/**
	 * The annotated views are bound by x.view().inject in initUI and stay null until then.
	 */
	@ViewInject(R.id.SpecialTopic_mListView)
	private ListView mListview;
	@ViewInject(R.id.SpecialTopic_mRecyclerView)
	private RecyclerView mRecyclerView;
	@ViewInject(R.id.SpecialTopic_mColumnNextBtn)
	private View mColumnNextBtn;
	
	private String themeId;
	private String title;
	/**
	 * Deserialized server response; it stays null until a request succeeds, and initUI only
	 * requests while it is null.
	 */
	private Theme mTheme;
	/**
	 * Read by mNewsAdapter and the click listener. initViewWithData swaps in the server's list,
	 * which may be null, so getCount checks for null.
	 */
	private List<NewsVo> mNewsList = new ArrayList<>();	
	/**
	 * Backing list for MyAdapter. After loading, index 0 is a synthetic "全部" column, so server
	 * columns start at index 1.
	 */
	private List<Column> mColumnList = new ArrayList<>();
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
			// position 0 is the list header
			if(i < 1){
				return;
			}
			// The ListView counts the header as position 0, so a click at position 3 maps to
			// mNewsList index 2.
			NewsVo news = mNewsList.get(i - 1);
			NewsDetailActivity.open(ActSpecialTopic.this, news);
		}
	};
	private SpecialTopicHeader header;
    private MyAdapter adapter = new MyAdapter();
	
	@Override
	protected int getLayoutId(){
		return R.layout.activity_act_special_topic;
	}
	
	@Override
	protected void initUI(){
		super.initUI();
		// Injection must run before any use of the annotated fields below, or they are still null.
		x.view().inject(this);
		themeId = getIntent().getStringExtra(KEY_THEME_ID);
		title = getIntent().getStringExtra(KEY_THEME_TITLE);
		setTitle(title);
		mColumnNextBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// Scrolls the strip one item past the last visible one. If columns 0 to 3 are on
				// screen, the target is 4, which brings the next column into view.
				LinearLayoutManager linearManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
				int lastItemPosition = linearManager.findLastVisibleItemPosition();
				mRecyclerView.smoothScrollToPosition(lastItemPosition + 1);
			}
		});
		// The header is added before setAdapter, an order that ListView required on older platform
		// versions.
		header = new SpecialTopicHeader(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		mListview.addHeaderView(header);
		mListview.setAdapter(mNewsAdapter);
		mListview.setOnItemClickListener(mOnItemClickListener);
		// Skips the request when a theme is already loaded.
		if(mTheme == null){
			getData();
		}
	}
	
	/**
	 * Sends a GET built from the theme endpoint and the theme id, with a listener that shows the
	 * loading text. Three outcomes are handled: unparsable response, success code, or a server
	 * error message.
	 */
	private void getData(){
		VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_THEME,
				URL.getTheme(themeId)),
				new LoadingDialogResultListenerImpl(this, getString(R.string.loading)){
					@Override
					public void onSuccess(String response){
						super.onSuccess(response);
						// A null result stands for a response that could not be turned into a
						// Theme.
						mTheme = GsonUtil.deser(response, Theme.class);
						if(mTheme == null){
							UIUtil.doToast("获取数据失败");
						} else if(mTheme.getError_code() == 0){
							initViewWithData();
						} else {
							UIUtil.doToast(getUnNullString(mTheme.getError_msg(), "获取数据失败"));
						}
					}
					
					@Override
					public void onError(){
						super.onError();
					}
				});
	}
	
	/**
	 * Spreads the loaded theme over the screen. The server title replaces the Intent title in the
	 * action bar, but the title field used for analytics keeps the Intent value.
	 */
	public void initViewWithData(){
		setTitle(mTheme.getTheme_info().getTitle());
		mColumnList = mTheme.getColumn_list();
		Column column = new Column();
		column.setTitle("全部");
		// The placeholder is inserted into the server's own list before notifying, and the same
		// list is passed to the header in setPicList below.
		mColumnList.add(0, column);
		adapter.notifyDataSetChanged();
		// An empty slide list hides the banner; a non-empty one shows it and binds its slides.
		if(mTheme.getSlide_list().size() > 0){
			header.setBannerShow(true);
			header.setupBannerView(mTheme.getSlide_list());
		} else {
			header.setBannerShow(false);
		}
		// The tag uses the same "theme" plus id form as the column clicks; for example, id "12"
		// gives "theme12".
		header.setupBbsList(mTheme.getBbs_list(), "theme" + mTheme.getTheme_info().getId());
		header.setPicList(mTheme.getAd_list(), mColumnList);
		header.setVideo(mTheme.getVideo_info());
		header.setBBsMore(mTheme.getBbs_more());
		header.setNewsMore(mTheme.getNews_more());
		mNewsList = mTheme.getNews_list();
		mNewsAdapter.notifyDataSetChanged();
		// When there is no news, whether the list is missing or empty, concealLayout is called on
		// the header.
		if(mNewsList == null || mNewsList.size() == 0){
			header.concealLayout();
		}
	}
	
	/**
	 * Serves the news rows. Each item's view type comes from NewsCellFactory, and the type count
	 * equals the number of NewsCellType values, so every type returned must fall within that range
	 * for ListView recycling. getItem and getItemId return fixed values; the click listener reads
	 * mNewsList directly instead.
	 */
	private BaseAdapter mNewsAdapter = new BaseAdapter(){
		@Override
		public int getCount(){
			return mNewsList == null ? 0 : mNewsList.size();
		}
		
		@Override
		public Object getItem(int i){
			return null;
		}
		
		@Override
		public long getItemId(int i){
			return 0;
		}
		
		@Override
		public int getItemViewType(int position){
			NewsVo news = mNewsList.get(position);
			return NewsCellFactory.getViewType(news);
		}
		
		@Override
		public int getViewTypeCount(){
			return NewsCellFactory.NewsCellType.values().length;
		}
		
		@Override
		public View getView(int i, View view, ViewGroup viewGroup){
			// The convert view is handed to NewsCellFactory, which builds or reuses the cell for
			// this item.
			final NewsVo news = mNewsList.get(i);
			return NewsCellFactory.createNewCell(ActSpecialTopic.this, view, news);
		}
		
	};
	
	/**
	 * Deserialization target whose snake_case field names are the JSON keys of the theme response.
	 * Extends BaseVo, which supplies the error code and message checked in getData.
	 */
	private class Theme extends BaseVo{
		private ThemeInfo theme_info;
		private List<Column> column_list;
		private List<BbsListVo> bbs_list;
		private List<SlideVo> slide_list;
		private List<SlideVo> ad_list;
		private List<NewsVo> news_list;
		private VideoInfoVo video_info;
		private ThemeMoreVo bbs_more;
		private ThemeMoreVo news_more;
		
		public ThemeInfo getTheme_info(){
			return theme_info;
		}
		public void setTheme_info(ThemeInfo theme_info){
			this.theme_info = theme_info;
		}
		public List<Column> getColumn_list(){
			return column_list;
		}
		public void setColumn_list(List<Column> column_list){
			this.column_list = column_list;
		}
		public List<SlideVo> getSlide_list(){
			return slide_list;
		}
		public void setSlide_list(List<SlideVo> slide_list){
			this.slide_list = slide_list;
		}
		public List<SlideVo> getAd_list(){
			return ad_list;
		}
		public void setAd_list(List<SlideVo> ad_list){
			this.ad_list = ad_list;
		}
		public List<BbsListVo> getBbs_list(){
			return bbs_list;
		}
		public void setBbs_list(List<BbsListVo> bbs_list){
			this.bbs_list = bbs_list;
		}
		public List<NewsVo> getNews_list(){
			return news_list;
		}
		public void setNews_list(List<NewsVo> news_list){
			this.news_list = news_list;
		}
		public VideoInfoVo getVideo_info(){
			return video_info;
		}
		public void setVideo_info(VideoInfoVo video_info){
			this.video_info = video_info;
		}
		public ThemeMoreVo getBbs_more(){
			return bbs_more;
		}
		public void setBbs_more(ThemeMoreVo bbs_more){
			this.bbs_more = bbs_more;
		}
		public ThemeMoreVo getNews_more(){
			return news_more;
		}
		public void setNews_more(ThemeMoreVo news_more){
			this.news_more = news_more;
		}
	}
	
	/**
	 * Theme header data; only id and title are read on this screen.
	 */
	private class ThemeInfo{
		private String id;
		private String title;
		private String pic_path;
		private int hits;
		private String description;
		private String content;
		public String getId(){
			return id;
		}
		public void setId(String id){
			this.id = id;
		}
		public String getTitle(){
			return title;
		}
		public void setTitle(String title){
			this.title = title;
		}
		public String getPic_path(){
			return pic_path;
		}
		public void setPic_path(String pic_path){
			this.pic_path = pic_path;
		}
		public int getHits(){
			return hits;
		}
		public void setHits(int hits){
			this.hits = hits;
		}
		public String getDescription(){
			return description;
		}
		public void setDescription(String description){
			this.description = description;
		}
		public String getContent(){
			return content;
		}
		public void setContent(String content){
			this.content = content;
		}
		
	}
	
	/**
	 * One entry of the column strip. type selects the destination on click, is_link set to "N"
	 * selects the in-app redirect for types D and G, and the other fields feed the Intents built
	 * in mItemClicklistener.
	 */
	public class Column implements Serializable{
		private String id;
		private String theme_id;
		private String type;
		private String title;
		private String pic_path;
		private String seqorder;
		private String is_link;
		private String link_url;
		private String hplink;
		private String hplink_id;
		private String share_url;
		private String description;
		private String is_comment;
		private String content;
		private String jigoutype;
		private String mall_store_id;
		
		public String getMall_store_id(){
			return mall_store_id;
		}
		
		public void setMall_store_id(String mall_store_id){
			this.mall_store_id = mall_store_id;
		}
		
		public String getJigoutype(){
			return jigoutype;
		}
		
		public void setJigoutype(String jigoutype){
			this.jigoutype = jigoutype;
		}
		
		public String getId(){
			return id;
		}
		public void setId(String id){
			this.id = id;
		}
		public String getTheme_id(){
			return theme_id;
		}
		public void setTheme_id(String theme_id){
			this.theme_id = theme_id;
		}
		public String getType(){
			return type;
		}
		public void setType(String type){
			this.type = type;
		}
		public String getTitle(){
			return title;
		}
		public void setTitle(String title){
			this.title = title;
		}
		public String getPic_path(){
			return pic_path;
		}
		public void setPic_path(String pic_path){
			this.pic_path = pic_path;
		}
		public String getSeqorder(){
			return seqorder;
		}
		public void setSeqorder(String seqorder){
			this.seqorder = seqorder;
		}
		public String getIs_link(){
			return is_link;
		}
		public void setIs_link(String is_link){
			this.is_link = is_link;
		}
		public String getLink_url(){
			return link_url;
		}
		public void setLink_url(String link_url){
			this.link_url = link_url;
		}
		public String getHplink(){
			return hplink;
		}
		public void setHplink(String hplink){
			this.hplink = hplink;
		}
		public String getHplink_id(){
			return hplink_id;
		}
		public void setHplink_id(String hplink_id){
			this.hplink_id = hplink_id;
		}
		public String getShare_url(){
			return share_url;
		}
		public void setShare_url(String share_url){
			this.share_url = share_url;
		}
		public String getDescription(){
			return description;
		}
		public void setDescription(String description){
			this.description = description;
		}
		public String getIs_comment(){
			return is_comment;
		}
		public void setIs_comment(String is_comment){
			this.is_comment = is_comment;
		}
		public String getContent(){
			return content;
		}
		public void setContent(String content){
			this.content = content;
		}
		
	}
	
	/**
	 * Keeps only the root view; binding looks up the child views by id on every bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder{
		View view;
		public ViewHolder(View view){
			super(view);
			this.view = view;
		}
	}

    /**
     * The header is stopped after the activity; the page-end analytics event uses the Intent title
     * so it pairs with onPageStart.
     */
    @Override
    protected void onStop(){
        super.onStop();
        header.onStop();
	    TCAgent.onPageEnd(this, title);
    }

    /**
     * The header is started before the activity's own onStart, the reverse of the order in onStop.
     */
    @Override
    protected void onStart(){
	    header.onStart();
        super.onStart();
	    TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onDestroy(){
	    header.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume(){
	    header.onResume();
        super.onResume();
    }

    @Override
    protected void onPause(){
	    header.onPause();
        super.onPause();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e(TAG, "onActivityResult");
		if(requestCode == PlayerView.FULL_SCREEN_CODE && data != null){
			int pos = data.getIntExtra(PlayerActivity.POSTION, 0);
			header.setPosition(pos);
		}
	}

	/**
	 * Adapter for the horizontal column strip over mColumnList.
	 */
	class MyAdapter extends RecyclerView.Adapter<ViewHolder>{

		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
			View view = LayoutInflater.from(ActSpecialTopic.this).inflate(R.layout.view_topic_column, null);
			ViewHolder vh = new ViewHolder(view);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position){
			Column column = mColumnList.get(position);
			// Every column except the last gets a right divider; with four columns, positions 0 to
			// 2 show it and position 3 hides it.
			if(position < mColumnList.size() - 1){
				holder.view.findViewById(R.id.Column_mRightDivider).setVisibility(View.VISIBLE);
			} else {
				holder.view.findViewById(R.id.Column_mRightDivider).setVisibility(View.GONE);
			}
			// The bottom divider shows only under the "全部" column. INVISIBLE rather than GONE
			// keeps every cell the same height.
			if("全部".equals(column.title)){
				holder.view.findViewById(R.id.Column_mBottomDivider).setVisibility(View.VISIBLE);
			} else {
				holder.view.findViewById(R.id.Column_mBottomDivider).setVisibility(View.INVISIBLE);
			}
			((TextView)holder.view.findViewById(R.id.Column_mTitle)).setText(column.getTitle());
			// A new listener is made on each bind and fixes the position it was bound at.
			holder.view.setOnClickListener(new mItemClicklistener(position));
		}
		
		@Override
		public int getItemCount(){
			return mColumnList.size();
		}

		private class mItemClicklistener implements View.OnClickListener{

			private int pos;

			public mItemClicklistener(int postion){
				this.pos = postion;
			}

			@Override
			public void onClick(View view){
				// Position 0 is the synthetic "全部" column and has no destination.
				if(pos != 0){
					Column column = mColumnList.get(pos);
					switch(column.getType()){
						case "A"://普通类型
							// Type A opens the forum list with BBS_TYPE 6 and the column id
							// prefixed with "theme".
							Intent intent = new Intent(ActSpecialTopic.this, ActbbsList.class);
							intent.putExtra("BBS_TYPE", 6);
							intent.putExtra("TYPE", "theme" + column.getId());
							intent.putExtra("TITLE", column.getTitle());
							startActivity(intent);
							break;
						case "B"://投票类型
							// Type B opens the vote report with load type 1 and the prefixed
							// column id as the vote id.
							Intent voteIntent = new Intent(ActSpecialTopic.this, ActVoteReport.class);
							voteIntent.putExtra(ActVoteReport.LOAD_TYPR, 1);
							voteIntent.putExtra(ActVoteReport.TITLE, column.getTitle());
							voteIntent.putExtra(ActVoteReport.VOTE_ID, "theme" + column.getId());
							startActivity(voteIntent);
							break;
						case "C"://球队页面类型
							// Type C hands the prefixed id and the title to transfer with the team
							// screen's keys.
							transfer(ActBallTeam.class, "theme" + column.getId(),
									ActBallTeam.TYPE, column.getTitle(), ActBallTeam.TITLE);
							break;
						case "D"://进入内置链接
							// With is_link "N", a SlideVo is built from the column's link and
							// share fields and routed by DataTools.handleSlideRedirect. Otherwise
							// link_url opens in the in-app browser.
							if("N".equals(column.getIs_link())){
								SlideVo slideVo = new SlideVo();
								slideVo.setHplink(column.getHplink());
								slideVo.setHplink_id(column.getHplink_id());
								slideVo.setShare_url(column.getShare_url());
								slideVo.setShare_content(column.getDescription());
								slideVo.setTitle(column.getTitle());
								slideVo.setShare_title(column.getTitle());
								DataTools.handleSlideRedirect(ActSpecialTopic.this, slideVo);
							} else {
								ActInnerBrowser.openUrl(ActSpecialTopic.this, column.getTitle(), column.getLink_url());
							}
							break;
						case "E":
							// Type E passes the raw column id without the "theme" prefix, under
							// "KEY_COLUMN_ID".
							transfer(ActSetList.class, column.getId(), "KEY_COLUMN_ID");
							break;
						case "F"://竞猜类型
							// Type F passes the id, content and title to the guessing screen.
							Intent intentGuessing = new Intent(ActSpecialTopic.this, ActGameGuessing.class);
							intentGuessing.putExtra(ActGameGuessing.COLUMN_ID, column.getId());
							intentGuessing.putExtra(ActGameGuessing.COLUMN_CONTENT, column.getContent());
							intentGuessing.putExtra(ActGameGuessing.TITLE, column.getTitle());
							startActivity(intentGuessing);
							break;
						case "G"://进入机构
							// Type G is handled like type D, but the SlideVo also carries the
							// column's jigoutype.
							if("N".equals(column.getIs_link())){
								SlideVo slideVo = new SlideVo();
								slideVo.setHplink(column.getHplink());
								slideVo.setHplink_id(column.getHplink_id());
								slideVo.setShare_url(column.getShare_url());
								slideVo.setShare_content(column.getDescription());
								slideVo.setTitle(column.getTitle());
								slideVo.setShare_title(column.getTitle());
								slideVo.setJigoutype(column.getJigoutype());
								DataTools.handleSlideRedirect(ActSpecialTopic.this, slideVo);
							} else {
								ActInnerBrowser.openUrl(ActSpecialTopic.this, column.getTitle(), column.getLink_url());
							}
							break;
						case "H":
							// Type H passes the mall store id, not the column id, together with
							// the title.
							transfer(ActShoppingList.class, column.getMall_store_id(),
									ActShoppingList.STORE_ID, column.getTitle(), ActShoppingList.TITLE);
							break;
						// Any other type does nothing.
						default:
							break;
					}
				}
			}
		}
	}
}
