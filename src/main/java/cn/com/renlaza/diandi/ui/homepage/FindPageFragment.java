/*
 * Builds the discovery page from three parts: a three-image banner carousel with a page indicator,
 * a search box that opens circle search on touch, and twelve division tiles that each open the
 * recommended circle list with their own category id and title. getInstance hands out one shared
 * instance, and onCreateView inflates the page once and returns the same view on every later call.
 * onAttach must run before any click, because every listener reaches the host through the activity
 * field that onAttach sets.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseFragment;
import cn.com.renlaza.diandi.widget.viewpageindicator.CirclePageIndicator;

import imaging.ImageRequests;

public class FindPageFragment
  extends BaseFragment
{
  /**
   * Created lazily on the first getInstance call and returned by every later call, together with
   * its cached pageView.
   */
  static FindPageFragment instance = null;
  /**
   * Host activity cast in onAttach; it is the context for inflation, intents and string lookups,
   * and a host of another type throws ClassCastException.
   */
  HomePageActivity2 activity;
  ViewPager bannerPager;
  CirclePageIndicator mIndicator;
  EditText searchEdit;
  /**
   * Inflated on the first onCreateView and returned again afterwards, so initViews runs only once
   * per instance.
   */
  View pageView;
  
  static FindPageFragment getInstance()
  {
    if (instance == null) {
      instance = new FindPageFragment();
    }
    return instance;
  }
  
  private void initViews(View paramView)
  {
    this.bannerPager = ((ViewPager)paramView.findViewById(R.id.banner_division_view));
    this.mIndicator = ((CirclePageIndicator)paramView.findViewById(R.id.banner_division_view_indicator));
    this.bannerPager.setAdapter(new BannerPagerAdapter(getFragmentManager()));
    // With three banner pages, a limit of two keeps every page fragment alive whichever page is
    // showing.
    this.bannerPager.setOffscreenPageLimit(2);
    this.mIndicator.setViewPager(this.bannerPager);
    this.searchEdit = ((EditText)paramView.findViewById(R.id.search_keywords_edit));
    this.searchEdit.setHint(R.string.public_circle_search);
    // Because the box cannot take focus, touching it never raises the keyboard;
    // SearchTouchListener consumes the touch and opens the search screen instead.
    this.searchEdit.setFocusable(false);
    this.searchEdit.setOnTouchListener(new SearchTouchListener(this));
    // Each tile gets its own listener, which passes a fixed category id and a title string to
    // openRecommendCircleList.
    paramView.findViewById(R.id.division_01_view).setOnClickListener(new DivisionOneClickListener(this));
    paramView.findViewById(R.id.division_02_view).setOnClickListener(new DivisionTwoClickListener(this));
    paramView.findViewById(R.id.division_03_view).setOnClickListener(new DivisionThreeClickListener(this));
    paramView.findViewById(R.id.division_04_view).setOnClickListener(new DivisionFourClickListener(this));
    paramView.findViewById(R.id.division_05_view).setOnClickListener(new DivisionFiveClickListener(this));
    paramView.findViewById(R.id.division_06_view).setOnClickListener(new DivisionSixClickListener(this));
    paramView.findViewById(R.id.division_07_view).setOnClickListener(new DivisionSevenClickListener(this));
    paramView.findViewById(R.id.division_08_view).setOnClickListener(new DivisionEightClickListener(this));
    paramView.findViewById(R.id.division_09_view).setOnClickListener(new DivisionNineClickListener(this));
    paramView.findViewById(R.id.division_10_view).setOnClickListener(new DivisionTenClickListener(this));
    paramView.findViewById(R.id.division_11_view).setOnClickListener(new DivisionElevenClickListener(this));
    paramView.findViewById(R.id.division_12_view).setOnClickListener(new DivisionTwelveClickListener(this));
  }
  
  final void openRecommendCircleList(long paramLong, String paramString)
  {
    // Uses the activity field as context, so the fragment must already be attached; category_id is
    // put as a long and title as the visible text.
    Intent localIntent = new Intent(this.activity, RecomendCircleListAcitivty.class);
    localIntent.putExtra("category_id", paramLong);
    localIntent.putExtra("title", paramString);
    startActivity(localIntent);
  }
  
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = ((HomePageActivity2)paramActivity);
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // The banner's pages stay in the activity's fragment manager while the home pager detaches this
    // page, so it comes back with the view that holds them: a new banner pager would add them again
    // inside the home pager's transaction.
    if (this.pageView == null) {
      this.pageView = LayoutInflater.from(this.activity).inflate(R.layout.main_find_page_layout, null);
      initViews(this.pageView);
    } else if (this.pageView.getParent() != null) {
      ((ViewGroup)this.pageView.getParent()).removeView(this.pageView);
    }
    return this.pageView;
  }
  
  /**
   * A single banner page that shows one drawable resource passed through its arguments.
   */
  static class FeaturePageFragment
    extends Fragment
  {
    /**
     * Zero means no image, and in that case initView loads nothing.
     */
    int resId = 0;
    
    static FeaturePageFragment newInstance(int paramInt)
    {
      FeaturePageFragment localFeaturePageFragment = new FeaturePageFragment();
      Bundle localBundle = new Bundle();
      localBundle.putInt("res", paramInt);
      localFeaturePageFragment.setArguments(localBundle);
      return localFeaturePageFragment;
    }
    
    private void initView(View paramView)
    {
      ImageView localImageView = (ImageView)paramView.findViewById(R.id.feature_content_view);
      try
      {
        if (this.resId > 0) {
          ImageRequests.with(getActivity()).load(Integer.valueOf(this.resId)).placeholder(0).into(localImageView);
        }
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        localOutOfMemoryError.printStackTrace();
      }
    }
    
    public void onCreate(Bundle paramBundle)
    {
      super.onCreate(paramBundle);
      if (getArguments() != null) {
        // The arguments outlive recreation, so resId is restored here; a missing key yields 0.
        this.resId = getArguments().getInt("res", 0);
      }
    }
    
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
      View localView = paramLayoutInflater.inflate(R.layout.fragment_single_feature_page_layout, null);
      initView(localView);
      // Keeps this fragment object across configuration changes instead of recreating it.
      setRetainInstance(true);
      return localView;
    }
  }
  
  class BannerPagerAdapter
    extends FragmentPagerAdapter
  {
    /**
     * The banner order follows this array; the fixed count of 3 in getCount must match its length,
     * or getItem indexes past the end.
     */
    final int[] imageResIds = { R.drawable.banner_img_01, R.drawable.banner_img_02, R.drawable.banner_img_03 };
    
    public BannerPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }
    
    public int getCount()
    {
      return 3;
    }
    
    public Fragment getItem(int paramInt)
    {
      // Builds a new page for positions 0 to 2; FragmentPagerAdapter calls this only when its
      // manager has no fragment for that position yet.
      return FindPageFragment.FeaturePageFragment.newInstance(this.imageResIds[paramInt]);
    }
  }
}
