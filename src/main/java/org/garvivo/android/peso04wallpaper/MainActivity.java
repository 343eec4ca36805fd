/*
 * Runs the main screen of a wallpaper picker: a paged horizontal grid of 40 thumbnails, a special
 * tile, a promotion row, and a point balance that buys locked thumbnails. Points come from a
 * cached field that is written to RewardHelper on every change and reloaded in updateViews; unlock
 * state lives in PointUtils; the chosen index and brightness persist through ArtsConfig. Tapping a
 * thumbnail selects it, offers to buy it, or opens the gacha panel, whose interstitial ad adds one
 * point. onResume either sends the user to LotteryActivity once per calendar day or refreshes the
 * point display and special tile.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Acts as click listener for every tagged wallpaper tile and as page listener for the scroller, so
 * one onClick handles all 41 selectable tiles by reading each tile's Integer tag.
 */
public class MainActivity extends PesoBaseActivity implements
    PageHorizontalScrollViewListener,
    View.OnClickListener
{
	/**
	 * Special tile image; its tag is SPECIAL_INDEX and its picture changes only once PointUtils
	 * reports completion.
	 */
	private ImageView mImageSpecial = null;
	/**
	 * Focus overlay of the special tile, shown instead of a per-slot overlay when SPECIAL_INDEX is
	 * selected.
	 */
	private ImageView mImageSpecialFocus = null;
	/**
	 * Gacha panel; while visible it swallows the back key, and tapping it starts the interstitial
	 * ad that can earn a point.
	 */
	private ImageView mImageGameGacha = null;
	/**
	 * Shown only when the interstitial ad reports an error; a tap or the back key hides it.
	 */
	private ImageView mImageGachaMiss = null;
	private PageHorizontalScrollView mViewer;
	private PageControlLayout mPageControl;
	/**
	 * Displays mPoint; updated every time mPoint changes.
	 */
	private NumberLayout mNumberPoint = null;
	/**
	 * Currently selected wallpaper, 0..39 for grid tiles or SPECIAL_INDEX; persisted as
	 * pref_wallpaper_index and divided by 4 to find its page.
	 */
	private int mWallpaperIndex = 0;
	/**
	 * Brightness value for the seek bar, range 0..200, loaded from pref_brightness with default
	 * 200.
	 */
	private int mBrightness = 0;
	/**
	 * In-memory copy of the point balance; each change is followed by RewardHelper.setPoint so the
	 * stored value stays in step.
	 */
	private int mPoint = 0;
	/**
	 * Number of grid wallpapers; SIZE/4 gives the 10 pages of four tiles, and THUMB, LEVEL and
	 * mImageKeys are all sized to match.
	 */
	private static final int SIZE = 40;
	/**
	 * Lock overlays, one per grid tile; visible while PointUtils.isEnable is false for that index.
	 */
	private ImageView[] mImageKeys;
	/**
	 * Tag for the special tile, equal to SIZE so it never collides with grid indices 0..39; 40/4 =
	 * 10 makes it land on the eleventh page.
	 */
	private static int SPECIAL_INDEX = 40;
	private ArtsInterstitialAdManager mArtsIAdManager;
	
	/**
	 * Point cost of unlocking each grid tile, by index: tiles 0..19 cost 0 and tiles 20..39 cost
	 * 19. Read only for locked tiles in onClick and the purchase dialog.
	 */
	private static final int LEVEL[] = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
	    19, 19, 19, 19, 19, 19, 19, 19, 19, 19,
	    19, 19, 19, 19, 19, 19, 19, 19, 19, 19,
	};
	
	 /**
	  * Thumbnail drawable for each grid index 0..39, used by the grid tiles and by the purchase
	  * and confirmation dialogs.
	  */
	 private static int[] THUMB = {
		    R.drawable.thumb_neco_lw01,
		    R.drawable.thumb_neco_lw02,
		    R.drawable.thumb_neco_lw03,
		    R.drawable.thumb_neco_lw04,
		    R.drawable.thumb_neco_lw05,
		    R.drawable.thumb_neco_lw06,
		    R.drawable.thumb_neco_lw07,
		    R.drawable.thumb_neco_lw08,
		    R.drawable.thumb_neco_lw09,
		    R.drawable.thumb_neco_lw10,
		    R.drawable.thumb_neco_lw11,
		    R.drawable.thumb_neco_lw12,
		    R.drawable.thumb_neco_lw13,
		    R.drawable.thumb_neco_lw14,
		    R.drawable.thumb_neco_lw15,
		    R.drawable.thumb_neco_lw16,
		    R.drawable.thumb_neco_lw17,
		    R.drawable.thumb_neco_lw18,
		    R.drawable.thumb_neco_lw19,
		    R.drawable.thumb_neco_lw20,
		    R.drawable.thumb_neco_lw21,
		    R.drawable.thumb_neco_lw22,
		    R.drawable.thumb_neco_lw23,
		    R.drawable.thumb_neco_lw24,
		    R.drawable.thumb_neco_lw25,
		    R.drawable.thumb_neco_lw26,
		    R.drawable.thumb_neco_lw27,
		    R.drawable.thumb_neco_lw28,
		    R.drawable.thumb_neco_lw29,
		    R.drawable.thumb_neco_lw30,
		    R.drawable.thumb_neco_lw31,
		    R.drawable.thumb_neco_lw32,
		    R.drawable.thumb_neco_lw33,
		    R.drawable.thumb_neco_lw34,
		    R.drawable.thumb_neco_lw35,
		    R.drawable.thumb_neco_lw36,
		    R.drawable.thumb_neco_lw37,
		    R.drawable.thumb_neco_lw38,
		    R.drawable.thumb_neco_lw39,
		    R.drawable.thumb_neco_lw40,
		   };
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setupViews, which asks PointUtils which tiles are unlocked.
        PointUtils.init(getApplicationContext());
        // Read before setupViews because setupViews focuses this index and scrolls to its page.
        mWallpaperIndex = ArtsConfig.getInstance().read("pref_wallpaper_index", 0);
        mBrightness = ArtsConfig.getInstance().read("pref_brightness", 200);
        
        // Builds the pages and listeners; the gacha tile listener refers to mArtsIAdManager, which
        // is only created below, so it works because that listener cannot fire before onCreate
        // returns.
        setupViews();
        // Counts launches and may show the review prompt; see suggestReview.
        suggestReview();
        
        ArtsAdManager ad = new ArtsAdManager(this);
        ad.start();
        
        // Interstitial manager used by the gacha tile; init runs here once per activity instance.
        mArtsIAdManager = new ArtsInterstitialAdManager(this);
        mArtsIAdManager.init();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Date string is year-month-day with 1-based month and no zero padding; it is only
    	// compared for equality, so the format matters only for matching earlier stored values.
    	String date0 = getCurrentDate();
    	String date1 = ArtsConfig.getInstance().read("pref_last_launch_date", "");
    	
    	// On the first resume of a new day, including the very first launch when the stored value
    	// is empty, the date is saved and the lottery opens; updateViews is skipped then and runs
    	// on the next resume, when the dates match.
    	if (!TextUtils.equals(date1, date0)) {
    		ArtsConfig.getInstance().write("pref_last_launch_date", date0);
    		
    		Intent intent = new Intent(this, LotteryActivity.class);
            startActivity(intent);
    	} else {
    		updateViews();
    	}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Calendar.MONTH is 0-based, so 1 is added to make the month 1..12.
     */
    private String getCurrentDate() {
    	Calendar cal = Calendar.getInstance();
    	return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Inflates the main layout, wires the toolbar buttons, builds 12 pages (10 grid pages, the
     * special page and the promotion row), restores focus and lock overlays, and reveals the
     * scroller after a 500 ms delay.
     */
    private void setupViews() {
        setContentView(R.layout.main);
    	
        mImageGameGacha = (ImageView)findViewById(R.id.ImageGameGacha);
        mImageGachaMiss = (ImageView)findViewById(R.id.ImageGachaMiss);
        
        ImageButton buttonHowto = (ImageButton)findViewById(R.id.ButtonHowto);
        ImageButton buttonGameGacha =  (ImageButton)findViewById(R.id.ButtonGameGacha);
        ImageButton buttonMoreApps = (ImageButton)findViewById(R.id.ButtonMoreApps);
        
        // Locale check picks the Japanese or English drawables for buttons and the gacha panel;
        // the same choice is repeated in each dialog.
        if (ArtsUtils.isJapan()) {
            buttonHowto.setBackgroundResource(R.drawable.btn_howto_selector);
            buttonGameGacha.setBackgroundResource(R.drawable.btn_game_gacha_selector);
            buttonMoreApps.setBackgroundResource(R.drawable.btn_more_app_selector);
            mImageGameGacha.setImageResource(R.drawable.img_gachya_get);
        } else {
            buttonHowto.setBackgroundResource(R.drawable.btn_howto_en_selector);
            buttonGameGacha.setBackgroundResource(R.drawable.btn_game_gacha_en_selector);
            buttonMoreApps.setBackgroundResource(R.drawable.btn_more_app_en_selector);
            mImageGameGacha.setImageResource(R.drawable.img_gachya_get_en);
        }

        buttonMoreApps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				Intent i = new Intent(getApplicationContext(), MoreAppsActivity.class);
				startActivity(i);
			}
        });

        buttonHowto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				Intent intent = new Intent(getApplicationContext(), HowtoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
			}
        });
        
        // Brightness dialog: the seek bar edits mBrightness live, and only the OK button persists
        // it.
        ImageButton buttonBright = (ImageButton)findViewById(R.id.ButtonBright);
        buttonBright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		    	View seekView = inflater.inflate(R.layout.seekdialog, (ViewGroup)findViewById(R.id.dialog_root));

		        SeekBar seekbar = (SeekBar)seekView.findViewById(R.id.seekbar);
		        // Seek bar range 0..200 matches the default of 200 read in onCreate.
		        seekbar.setMax(200);
		        seekbar.setProgress(mBrightness);
		        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// mBrightness follows the bar even if the dialog is dismissed without OK;
						// the preference only changes in the OK handler.
						mBrightness = progress;
					}
		        });
		    	
		    	AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
	   				.setTitle(R.string.brightness)
	   				.setView(seekView)
	   				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int whichButton) {
	   						vibrate();
	   	   			 		ArtsConfig.getInstance().write("pref_brightness", mBrightness);
	   					}
			   	    }).create();
				dialog.show();
				vibrate();
			}
		});
        
        // Only reveals the gacha panel; the point is earned by tapping the panel itself.
        buttonGameGacha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				
				if ( mImageGameGacha.getVisibility() != View.VISIBLE ) {
					mImageGameGacha.setVisibility(View.VISIBLE);
				}
			}
		});
        
        // Hides the panel, then lets the interstitial manager decide; a shown ad adds exactly one
        // point, an error shows the miss image instead.
        mImageGameGacha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				mImageGameGacha.setVisibility(View.GONE);
				
				mArtsIAdManager.showAuto(new ArtsInterstitialAdManager.ArtsInterstitialListener() {
					@Override
					public void onShowAd() {
						mImageGameGacha.setVisibility(View.GONE);
						// Increment, write to RewardHelper and refresh the counter together so the
						// display and stored balance agree.
						mPoint++;
						RewardHelper.setPoint(mPoint);
						mNumberPoint.set(mPoint);
					}

					@Override
					public void onErrorAd() {
						mImageGachaMiss.setVisibility(View.VISIBLE);
					}
				});
		}});
        
        mImageGachaMiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mImageGachaMiss.setVisibility(View.GONE);
			}
		});
        
        // Looked up before any point update can happen, since the first set call comes from
        // updateViews in onResume or from an ad callback.
        mNumberPoint = (NumberLayout)findViewById(R.id.LayoutNumber);
        
        mPageControl = (PageControlLayout)findViewById(R.id.PageControl);
        mPageControl.setResourceId(R.drawable.kabegami_pager_on, R.drawable.kabegami_pager_off);
        // Page count 40/4 + 2 = 12: ten grid pages, the special page and the promotion row.
        mPageControl.setPageCount(SIZE/4 + 2);
        mPageControl.updatePage(0);
        
        // Each page is sized to the display width so one page fills the scroller; 480 is used when
        // no display is returned.
        int w = 480;
        Display d = getWindowManager().getDefaultDisplay();
        if (d != null) {
        	w = d.getWidth();
        }
        LinearLayout.LayoutParams param;
        param = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflater = getLayoutInflater();

        mViewer = (PageHorizontalScrollView)findViewById(R.id.PageHScrollView);
		  mViewer.init();
        mViewer.setOnPageScrollListener(this);

		  // Ten grid pages from the same row layout; page p holds indices 4p..4p+3.
		  LinearLayout[] layouts = new LinearLayout[SIZE/4];
        for(int i = 0; i < SIZE/4; i++) {
        	layouts[i] = (LinearLayout)inflater.inflate(R.layout.wallpaper_row, null);
        }
        // layout11 carries the special tile; layout12 reuses the row layout but its four tiles are
        // promotion links, not wallpapers.
        LinearLayout layout11 = (LinearLayout)inflater.inflate(R.layout.wallpaper_special, null);
        LinearLayout layout12 = (LinearLayout)inflater.inflate(R.layout.wallpaper_row, null);
        
        ImageView imgWall01 = (ImageView)layouts[0].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall02 = (ImageView)layouts[0].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall03 = (ImageView)layouts[0].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall04 = (ImageView)layouts[0].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall05 = (ImageView)layouts[1].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall06 = (ImageView)layouts[1].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall07 = (ImageView)layouts[1].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall08 = (ImageView)layouts[1].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall09 = (ImageView)layouts[2].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall10 = (ImageView)layouts[2].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall11 = (ImageView)layouts[2].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall12 = (ImageView)layouts[2].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall13 = (ImageView)layouts[3].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall14 = (ImageView)layouts[3].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall15 = (ImageView)layouts[3].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall16 = (ImageView)layouts[3].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall17 = (ImageView)layouts[4].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall18 = (ImageView)layouts[4].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall19 = (ImageView)layouts[4].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall20 = (ImageView)layouts[4].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall21 = (ImageView)layouts[5].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall22 = (ImageView)layouts[5].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall23 = (ImageView)layouts[5].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall24 = (ImageView)layouts[5].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall25 = (ImageView)layouts[6].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall26 = (ImageView)layouts[6].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall27 = (ImageView)layouts[6].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall28 = (ImageView)layouts[6].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall29 = (ImageView)layouts[7].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall30 = (ImageView)layouts[7].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall31 = (ImageView)layouts[7].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall32 = (ImageView)layouts[7].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall33 = (ImageView)layouts[8].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall34 = (ImageView)layouts[8].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall35 = (ImageView)layouts[8].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall36 = (ImageView)layouts[8].findViewById(R.id.ImageWallpaper04);
        ImageView imgWall37 = (ImageView)layouts[9].findViewById(R.id.ImageWallpaper01);
        ImageView imgWall38 = (ImageView)layouts[9].findViewById(R.id.ImageWallpaper02);
        ImageView imgWall39 = (ImageView)layouts[9].findViewById(R.id.ImageWallpaper03);
        ImageView imgWall40 = (ImageView)layouts[9].findViewById(R.id.ImageWallpaper04);
        mImageSpecial = (ImageView)layout11.findViewById(R.id.ImageWallpaper);
        mImageSpecialFocus = (ImageView)layout11.findViewById(R.id.ImageFocus);
        
        // Promotion tiles get no Integer tag and their own listeners, so the shared onClick never
        // sees them; giving them this activity as listener would break its tag cast.
        ImageView imgWall41 = (ImageView)layout12.findViewById(R.id.ImageWallpaper01);
        ImageView imgWall42 = (ImageView)layout12.findViewById(R.id.ImageWallpaper02);
        ImageView imgWall43 = (ImageView)layout12.findViewById(R.id.ImageWallpaper03);
        ImageView imgWall44 = (ImageView)layout12.findViewById(R.id.ImageWallpaper04);
        
        // Tags are the wallpaper indices that onClick reads; tile k on page p must carry 4p + k so
        // it matches THUMB, LEVEL, mImageKeys and setFocus.
        imgWall01.setTag(Integer.valueOf(0));
        imgWall02.setTag(Integer.valueOf(1));
        imgWall03.setTag(Integer.valueOf(2));
        imgWall04.setTag(Integer.valueOf(3));
        imgWall05.setTag(Integer.valueOf(4));
        imgWall06.setTag(Integer.valueOf(5));
        imgWall07.setTag(Integer.valueOf(6));
        imgWall08.setTag(Integer.valueOf(7));
        imgWall09.setTag(Integer.valueOf(8));
        imgWall10.setTag(Integer.valueOf(9));
        imgWall11.setTag(Integer.valueOf(10));
        imgWall12.setTag(Integer.valueOf(11));
        imgWall13.setTag(Integer.valueOf(12));
        imgWall14.setTag(Integer.valueOf(13));
        imgWall15.setTag(Integer.valueOf(14));
        imgWall16.setTag(Integer.valueOf(15));
        imgWall17.setTag(Integer.valueOf(16));
        imgWall18.setTag(Integer.valueOf(17));
        imgWall19.setTag(Integer.valueOf(18));
        imgWall20.setTag(Integer.valueOf(19));
        imgWall21.setTag(Integer.valueOf(20));
        imgWall22.setTag(Integer.valueOf(21));
        imgWall23.setTag(Integer.valueOf(22));
        imgWall24.setTag(Integer.valueOf(23));
        imgWall25.setTag(Integer.valueOf(24));
        imgWall26.setTag(Integer.valueOf(25));
        imgWall27.setTag(Integer.valueOf(26));
        imgWall28.setTag(Integer.valueOf(27));
        imgWall29.setTag(Integer.valueOf(28));
        imgWall30.setTag(Integer.valueOf(29));
        imgWall31.setTag(Integer.valueOf(30));
        imgWall32.setTag(Integer.valueOf(31));
        imgWall33.setTag(Integer.valueOf(32));
        imgWall34.setTag(Integer.valueOf(33));
        imgWall35.setTag(Integer.valueOf(34));
        imgWall36.setTag(Integer.valueOf(35));
        imgWall37.setTag(Integer.valueOf(36));
        imgWall38.setTag(Integer.valueOf(37));
        imgWall39.setTag(Integer.valueOf(38));
        imgWall40.setTag(Integer.valueOf(39));
        mImageSpecial.setTag(Integer.valueOf(SPECIAL_INDEX));
        
        imgWall01.setOnClickListener(this);
        imgWall02.setOnClickListener(this);
        imgWall03.setOnClickListener(this);
        imgWall04.setOnClickListener(this);
        imgWall05.setOnClickListener(this);
        imgWall06.setOnClickListener(this);
        imgWall07.setOnClickListener(this);
        imgWall08.setOnClickListener(this);
        imgWall09.setOnClickListener(this);
        imgWall10.setOnClickListener(this);
        imgWall11.setOnClickListener(this);
        imgWall12.setOnClickListener(this);
        imgWall13.setOnClickListener(this);
        imgWall14.setOnClickListener(this);
        imgWall15.setOnClickListener(this);
        imgWall16.setOnClickListener(this);
        imgWall17.setOnClickListener(this);
        imgWall18.setOnClickListener(this);
        imgWall19.setOnClickListener(this);
        imgWall20.setOnClickListener(this);
        imgWall21.setOnClickListener(this);
        imgWall22.setOnClickListener(this);
        imgWall23.setOnClickListener(this);
        imgWall24.setOnClickListener(this);
        imgWall25.setOnClickListener(this);
        imgWall26.setOnClickListener(this);
        imgWall27.setOnClickListener(this);
        imgWall28.setOnClickListener(this);
        imgWall29.setOnClickListener(this);
        imgWall30.setOnClickListener(this);
        imgWall31.setOnClickListener(this);
        imgWall32.setOnClickListener(this);
        imgWall33.setOnClickListener(this);
        imgWall34.setOnClickListener(this);
        imgWall35.setOnClickListener(this);
        imgWall36.setOnClickListener(this);
        imgWall37.setOnClickListener(this);
        imgWall38.setOnClickListener(this);
        imgWall39.setOnClickListener(this);
        imgWall40.setOnClickListener(this);
        mImageSpecial.setOnClickListener(this);

		  // Each promotion tile vibrates and opens an external link or the share dialog; none of
		  // them touches points or selection.
		  imgWall41.setOnClickListener(new View.OnClickListener() {@Override
				public void onClick(View v) {
				vibrate();
				ArtsUtils.startActivity(MainActivity.this, "http://market.example/lite/market.php?from=peso04wallpaper&type=detail&val=org.garvivo.android.peso04wallpaper");
		  }});
  
        imgWall42.setOnClickListener(new View.OnClickListener() {@Override
				public void onClick(View v) {
				vibrate();
				String url = "http://www.facebook.com/pages/Example-Page/100000000000000";
				ArtsUtils.startActivity(MainActivity.this, url);
		  }});
         

		  imgWall43.setOnClickListener(new View.OnClickListener() {@Override
				public void onClick(View v) {
				vibrate();
				Share.openDialog(MainActivity.this);
        }});

		  imgWall44.setOnClickListener(new View.OnClickListener() {@Override
				public void onClick(View v) {
				vibrate();
				ArtsUtils.startActivity(MainActivity.this, "http://market.example/lite/market.php?from=peso04wallpaper&type=pub&val=peso.apps.pub.arts");
		  }});
        
        // THUMB index equals each tile's tag, so the thumbnail shown always matches the one used
        // in the purchase dialogs.
        imgWall01.setImageResource(THUMB[0]);
        imgWall02.setImageResource(THUMB[1]);
        imgWall03.setImageResource(THUMB[2]);
        imgWall04.setImageResource(THUMB[3]);
        imgWall05.setImageResource(THUMB[4]);
        imgWall06.setImageResource(THUMB[5]);
        imgWall07.setImageResource(THUMB[6]);
        imgWall08.setImageResource(THUMB[7]);
        imgWall09.setImageResource(THUMB[8]);
        imgWall10.setImageResource(THUMB[9]);
        imgWall11.setImageResource(THUMB[10]);
        imgWall12.setImageResource(THUMB[11]);
        imgWall13.setImageResource(THUMB[12]);
        imgWall14.setImageResource(THUMB[13]);
        imgWall15.setImageResource(THUMB[14]);
        imgWall16.setImageResource(THUMB[15]);
        imgWall17.setImageResource(THUMB[16]);
        imgWall18.setImageResource(THUMB[17]);
        imgWall19.setImageResource(THUMB[18]);
        imgWall20.setImageResource(THUMB[19]);
        imgWall21.setImageResource(THUMB[20]);
        imgWall22.setImageResource(THUMB[21]);
        imgWall23.setImageResource(THUMB[22]);
        imgWall24.setImageResource(THUMB[23]);
        imgWall25.setImageResource(THUMB[24]);
        imgWall26.setImageResource(THUMB[25]);
        imgWall27.setImageResource(THUMB[26]);
        imgWall28.setImageResource(THUMB[27]);
        imgWall29.setImageResource(THUMB[28]);
        imgWall30.setImageResource(THUMB[29]);
        imgWall31.setImageResource(THUMB[30]);
        imgWall32.setImageResource(THUMB[31]);
        imgWall33.setImageResource(THUMB[32]);
        imgWall34.setImageResource(THUMB[33]);
        imgWall35.setImageResource(THUMB[34]);
        imgWall36.setImageResource(THUMB[35]);
        imgWall37.setImageResource(THUMB[36]);
        imgWall38.setImageResource(THUMB[37]);
        imgWall39.setImageResource(THUMB[38]);
        imgWall40.setImageResource(THUMB[39]);
        // Special tile starts with a placeholder image; updateSpecial swaps it once every
        // wallpaper is complete.
        mImageSpecial.setImageResource(R.drawable.img_goal);
        
        if (ArtsUtils.isJapan()) {
        	imgWall41.setImageResource(R.drawable.pr_01);
        	imgWall42.setImageResource(R.drawable.pr_02);
        	imgWall43.setImageResource(R.drawable.pr_03);
        	imgWall44.setImageResource(R.drawable.pr_04);
        } else {
        	imgWall41.setImageResource(R.drawable.pr_01_en);
        	imgWall42.setImageResource(R.drawable.pr_02_en);
        	imgWall43.setImageResource(R.drawable.pr_03_en);
        	imgWall44.setImageResource(R.drawable.pr_04_en);
        }
        
        // Lock overlays indexed the same way as the tags: key k on page p is index 4p + k.
        mImageKeys = new ImageView[SIZE];
         mImageKeys[0] = (ImageView)layouts[0].findViewById(R.id.ImageKey01);
         mImageKeys[1] = (ImageView)layouts[0].findViewById(R.id.ImageKey02);
         mImageKeys[2] = (ImageView)layouts[0].findViewById(R.id.ImageKey03);
         mImageKeys[3] = (ImageView)layouts[0].findViewById(R.id.ImageKey04);
         mImageKeys[4] = (ImageView)layouts[1].findViewById(R.id.ImageKey01);
         mImageKeys[5] = (ImageView)layouts[1].findViewById(R.id.ImageKey02);
         mImageKeys[6] = (ImageView)layouts[1].findViewById(R.id.ImageKey03);
         mImageKeys[7] = (ImageView)layouts[1].findViewById(R.id.ImageKey04);
         mImageKeys[8] = (ImageView)layouts[2].findViewById(R.id.ImageKey01);
         mImageKeys[9] = (ImageView)layouts[2].findViewById(R.id.ImageKey02);
         mImageKeys[10] = (ImageView)layouts[2].findViewById(R.id.ImageKey03);
         mImageKeys[11] = (ImageView)layouts[2].findViewById(R.id.ImageKey04);
         mImageKeys[12] = (ImageView)layouts[3].findViewById(R.id.ImageKey01);
         mImageKeys[13] = (ImageView)layouts[3].findViewById(R.id.ImageKey02);
         mImageKeys[14] = (ImageView)layouts[3].findViewById(R.id.ImageKey03);
         mImageKeys[15] = (ImageView)layouts[3].findViewById(R.id.ImageKey04);
         mImageKeys[16] = (ImageView)layouts[4].findViewById(R.id.ImageKey01);
         mImageKeys[17] = (ImageView)layouts[4].findViewById(R.id.ImageKey02);
         mImageKeys[18] = (ImageView)layouts[4].findViewById(R.id.ImageKey03);
         mImageKeys[19] = (ImageView)layouts[4].findViewById(R.id.ImageKey04);
         mImageKeys[20] = (ImageView)layouts[5].findViewById(R.id.ImageKey01);
         mImageKeys[21] = (ImageView)layouts[5].findViewById(R.id.ImageKey02);
         mImageKeys[22] = (ImageView)layouts[5].findViewById(R.id.ImageKey03);
         mImageKeys[23] = (ImageView)layouts[5].findViewById(R.id.ImageKey04);
         mImageKeys[24] = (ImageView)layouts[6].findViewById(R.id.ImageKey01);
         mImageKeys[25] = (ImageView)layouts[6].findViewById(R.id.ImageKey02);
         mImageKeys[26] = (ImageView)layouts[6].findViewById(R.id.ImageKey03);
         mImageKeys[27] = (ImageView)layouts[6].findViewById(R.id.ImageKey04);
         mImageKeys[28] = (ImageView)layouts[7].findViewById(R.id.ImageKey01);
         mImageKeys[29] = (ImageView)layouts[7].findViewById(R.id.ImageKey02);
         mImageKeys[30] = (ImageView)layouts[7].findViewById(R.id.ImageKey03);
         mImageKeys[31] = (ImageView)layouts[7].findViewById(R.id.ImageKey04);
         mImageKeys[32] = (ImageView)layouts[8].findViewById(R.id.ImageKey01);
         mImageKeys[33] = (ImageView)layouts[8].findViewById(R.id.ImageKey02);
         mImageKeys[34] = (ImageView)layouts[8].findViewById(R.id.ImageKey03);
         mImageKeys[35] = (ImageView)layouts[8].findViewById(R.id.ImageKey04);
         mImageKeys[36] = (ImageView)layouts[9].findViewById(R.id.ImageKey01);
         mImageKeys[37] = (ImageView)layouts[9].findViewById(R.id.ImageKey02);
         mImageKeys[38] = (ImageView)layouts[9].findViewById(R.id.ImageKey03);
         mImageKeys[39] = (ImageView)layouts[9].findViewById(R.id.ImageKey04);


        // Page order here defines the page numbers used by setFocus, setPage and the page
        // indicator, so it must stay grid pages 0..9, then special, then promotions.
        mViewer.addPageView(layouts[0], param);
        mViewer.addPageView(layouts[1], param);
        mViewer.addPageView(layouts[2], param);
        mViewer.addPageView(layouts[3], param);
        mViewer.addPageView(layouts[4], param);
        mViewer.addPageView(layouts[5], param);
        mViewer.addPageView(layouts[6], param);
        mViewer.addPageView(layouts[7], param);
        mViewer.addPageView(layouts[8], param);
        mViewer.addPageView(layouts[9], param);
        mViewer.addPageView(layout11, param);
        mViewer.addPageView(layout12, param);

        // Hidden until the delayed task below has scrolled to the saved page, so page 0 is not
        // shown first.
        mViewer.setVisibility(View.INVISIBLE);

        // Called after all pages are added because setFocus looks up the page with getPageViewAt.
        setFocus(mWallpaperIndex);
        
        PesoWorker.postDelayed(new PesoWorker.OnTimerListener() {
			@Override
			public void onTime() {
				// Example: saved index 13 gives page 3; SPECIAL_INDEX 40 gives page 10, the
				// special page.
				int page = mWallpaperIndex / 4;
				mViewer.setPage(page);
				mPageControl.updatePage(page);
				mViewer.setVisibility(View.VISIBLE);
			}
        }, 500L);
        
        // Locked tiles show their key overlay; unlocked tiles hide it. Purchases later hide single
        // keys without repeating this loop.
        for(int i = 0; i < SIZE; i++) {
       	 if (PointUtils.isEnable(i))
       		 mImageKeys[i].setVisibility(View.GONE);
       	 else
       		 mImageKeys[i].setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 * Back key on press: with the gacha panel up it is consumed and nothing happens; with the miss
	 * image up it only hides that image; otherwise normal handling runs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		boolean ret = true;
		if(ev.getAction() == KeyEvent.ACTION_DOWN){
			switch(ev.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
    			// Returning true consumes the key, so the activity cannot be left by back while
    			// the panel is visible; the panel is closed by tapping it.
    			if (mImageGameGacha.getVisibility() == View.VISIBLE) {
    				return ret;
    			} else if (mImageGachaMiss.getVisibility() == View.VISIBLE) {
    				mImageGachaMiss.setVisibility(View.GONE);
    				return ret;
    			}
            	break;
			}
		}

		// All other keys, key-up events, and back with neither overlay visible go to the default
		// dispatch.
		ret = super.dispatchKeyEvent(ev);

		return ret;
	}
	
	/**
	 * Switches the special tile to its real thumbnail once PointUtils reports completion; it never
	 * switches back.
	 */
	private void updateSpecial() {
		if (PointUtils.isComplete()) {
			mImageSpecial.setImageResource(R.drawable.thumb_neco_lw00);
		}
	}
	
	/**
	 * Reloads the balance from RewardHelper, replacing the cached mPoint, then refreshes the
	 * counter and the special tile.
	 */
	private void updateViews() {
		
		mPoint = RewardHelper.getPoint();
        mNumberPoint.set(mPoint);
        
        updateSpecial();
	}
	
	/**
	 * Shows the focus overlay for index: the special tile's own overlay for SPECIAL_INDEX,
	 * otherwise slot index % 4 on page index / 4. Example: 13 turns on ImageFocus02 of page 3.
	 */
	private void setFocus(int index) {
		if (index == SPECIAL_INDEX) {
			mImageSpecialFocus.setVisibility(View.VISIBLE);
		} else {
			int p = index / 4;
			int i = index % 4;
			 View v = mViewer.getPageViewAt(p); 
			 if (i == 0) {
				 View t = v.findViewById(R.id.ImageFocus01);
				 t.setVisibility(View.VISIBLE);
			} else if (i == 1) {
				View t = v.findViewById(R.id.ImageFocus02);
				 t.setVisibility(View.VISIBLE);
			} else if (i == 2) {
				View t = v.findViewById(R.id.ImageFocus03);
				 t.setVisibility(View.VISIBLE);
			} else if (i == 3) {
				View t = v.findViewById(R.id.ImageFocus04);
				 t.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Mirror of setFocus that hides the overlay; onClick calls it with the old index before
	 * focusing the new one so only one overlay is visible.
	 */
	private void loseFocus(int index) {
		if (index == SPECIAL_INDEX) {
			mImageSpecialFocus.setVisibility(View.GONE);
		} else {
			int p = index / 4;
			int i = index % 4;
			 View v = mViewer.getPageViewAt(p); 
			 if (i == 0) {
				 View t = v.findViewById(R.id.ImageFocus01);
				 t.setVisibility(View.GONE);
			} else if (i == 1) {
				View t = v.findViewById(R.id.ImageFocus02);
				 t.setVisibility(View.GONE);
			} else if (i == 2) {
				View t = v.findViewById(R.id.ImageFocus03);
				 t.setVisibility(View.GONE);
			} else if (i == 3) {
				View t = v.findViewById(R.id.ImageFocus04);
				 t.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * Counts activity creations in pref_back_count and shows a review prompt once. Counts 0..19
     * are just incremented; at 20 the dialog shows and the count becomes 21; from then on the
     * count is above 20 and neither branch runs, so it is not written again.
     */
    protected void suggestReview() {
    	int count = ArtsConfig.getInstance().read("pref_back_count", 0);
    	
    	if (count <= 20) {
    		// Shown on the 21st creation, since the stored count starts at 0 and is bumped on each
    		// of the first 20.
    		if ( count == 20 ) {
    			LayoutInflater inflater = LayoutInflater.from(this);
    			View view = inflater.inflate(R.layout.review_dialog, null);
    			
    			final GarvivoDialog dialog = new GarvivoDialog(this);
    			dialog.setView(view);
    			dialog.show();
    			
    			ImageButton buttonYes = (ImageButton)view.findViewById(R.id.ButtonYes);
    			ImageButton buttonNo = (ImageButton)view.findViewById(R.id.ButtonNo);
    			
    			if (ArtsUtils.isJapan()) {
    				buttonYes.setBackgroundResource(R.drawable.btn_yes_selector);
    				buttonNo.setBackgroundResource(R.drawable.btn_no_selector);
    			} else {
    				buttonYes.setBackgroundResource(R.drawable.btn_yes_en_selector);
    				buttonNo.setBackgroundResource(R.drawable.btn_no_en_selector);
    			}
    			
    			buttonYes.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					dialog.cancel();
    					vibrate();
    					ArtsUtils.startActivity(MainActivity.this, "http://market.example/lite/market.php?from=peso04wallpaper&type=detail&val=org.garvivo.android.peso04wallpaper");
    				}
    			});
    			
    			buttonNo.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					dialog.cancel();
    					vibrate();
    				}
    			});
    			// Written on the same call that shows the dialog, so the prompt does not repeat
    			// whether the user taps Yes, No or neither.
    			ArtsConfig.getInstance().write("pref_back_count", count + 1);
    		} else {
    			ArtsConfig.getInstance().write("pref_back_count", count + 1);
    		}
    	}
    }
    
	/**
	 * Keeps the page indicator in step with swipes on the scroller.
	 */
	@Override
	public void onPageChanged(int page) {
		mPageControl.updatePage(page);
	}

	/**
	 * Shared handler for grid and special tiles. Unlocked or completed tiles become the selection
	 * and are saved; a locked tile the balance can pay for opens the purchase dialog; otherwise
	 * the gacha panel appears.
	 */
	@Override
	public void onClick(View v) {
		vibrate();
		// Tag is the Integer set in setupViews; only tiles given a tag use this listener.
		int index = (Integer)v.getTag();
		// The special tile has no price in LEVEL; it can be selected only after PointUtils reports
		// completion, else a limit dialog is shown.
		if (index == SPECIAL_INDEX) {
			if (PointUtils.isComplete()) {
		   	 loseFocus(mWallpaperIndex);
		   	 mWallpaperIndex = index;
		   	 setFocus(mWallpaperIndex);
		   	 ArtsConfig.getInstance().write("pref_wallpaper_index", mWallpaperIndex);
			} else {
				showPremiumLimitDlg();
			}
		} else if (PointUtils.isEnable(index)) {
	   	 loseFocus(mWallpaperIndex);
	   	 mWallpaperIndex = index;
	   	 setFocus(mWallpaperIndex);
	   	 ArtsConfig.getInstance().write("pref_wallpaper_index", mWallpaperIndex);
		} else {
			// Example: with mPoint 5, index 3 costs 0 and opens the purchase dialog, while index
			// 25 costs 19 and shows the gacha panel instead.
			int point = LEVEL[index];
			if (mPoint >= point) {
				showGetWallpaperDlg(index);
			} else {
				if ( mImageGameGacha.getVisibility() != View.VISIBLE )
					mImageGameGacha.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Informational dialog for the special tile before completion; its only button closes it.
	 */
	private void showPremiumLimitDlg() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.premium_limit_dialog, null);
		final GarvivoDialog dialog = new GarvivoDialog(this);
		dialog.setView(view);
		dialog.show();
		
		ImageButton buttonBack = (ImageButton)view.findViewById(R.id.ButtonBack);
        if (ArtsUtils.isJapan()) {
        	buttonBack.setBackgroundResource(R.drawable.btn_back_selector);
        } else {
        	buttonBack.setBackgroundResource(R.drawable.btn_back_en_selector);
        }
        
        buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				dialog.cancel();
			}
        });
	}
	
	/**
	 * Purchase dialog for a locked tile, showing its thumbnail and a message formatted with the
	 * cost and the current balance.
	 */
	private void showGetWallpaperDlg(final int index) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.get_lwp_dialog, null);
		final GarvivoDialog dialog = new GarvivoDialog(this);
		dialog.setView(view);
		dialog.show();
		
		ImageView imageThumb = (ImageView)view.findViewById(R.id.ImageThumb);
		imageThumb.setImageResource(THUMB[index]);
		TextView textMessage = (TextView)view.findViewById(R.id.TextMessage);
		String msg = String.format(getString(R.string.get_lwp_message), LEVEL[index], mPoint);
		textMessage.setText(msg);
		
		ImageButton buttonYes = (ImageButton)view.findViewById(R.id.ButtonYes);
		ImageButton buttonNo = (ImageButton)view.findViewById(R.id.ButtonNo);
		if (ArtsUtils.isJapan()) {
			buttonYes.setBackgroundResource(R.drawable.btn_yes_selector);
			buttonNo.setBackgroundResource(R.drawable.btn_no_selector);
		} else {
			buttonYes.setBackgroundResource(R.drawable.btn_yes_en_selector);
			buttonNo.setBackgroundResource(R.drawable.btn_no_en_selector);
		}
		
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				// Deducts the cost, stores the new balance and refreshes the counter; with a cost
				// of 19 and a balance of 20 the result is 1.
				mPoint -= LEVEL[index];
				RewardHelper.setPoint(mPoint);
				mNumberPoint.set(mPoint);
				
				// Unlocks the tile visually and in PointUtils; the selection is not changed, so
				// the user taps the tile again to use it.
				mImageKeys[index].setVisibility(View.GONE);
				PointUtils.setEnable(getApplicationContext(), index, true);
				// The purchase may have been the last one needed, so the special tile is rechecked
				// here.
				updateSpecial();
				dialog.cancel();
				// The purchase dialog is closed before the confirmation opens, so only one dialog
				// is on screen.
				showGotWallpaperDlg(index);
			}
		});
		
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Confirmation showing the newly unlocked thumbnail; OK only vibrates and closes it.
	 */
	private void showGotWallpaperDlg(int index) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.got_lwp_dialog, null);
		final GarvivoDialog dialog = new GarvivoDialog(this);
		dialog.setView(view);
		dialog.show();
		
		ImageView imageThumb = (ImageView)view.findViewById(R.id.ImageThumb);
		imageThumb.setImageResource(THUMB[index]);
		
		ImageButton buttonOk = (ImageButton)view.findViewById(R.id.ButtonOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				dialog.cancel();
			}
		});
	}
}
