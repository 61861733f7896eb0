/*
 * Shows one place that arrives in the launching intent as a serialized Place: its name, its
 * description, an image loaded through Universal Image Loader, and a locate button that opens a
 * map search for the place and its state. onCreate runs view setup, image-loader setup, intent
 * parsing and page setup in that order, then asks the database asynchronously whether the place is
 * a favourite. The isFavourite flag is set by that check and by the add and remove callbacks. It
 * picks the confirmation message and the action for the favourite button, and it drives the top
 * bar's favourite icon.
 */
package com.caldario.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caldario.AppConstants;
import com.caldario.R;
import com.caldario.db.CheckFavouriteTask;
import com.caldario.db.DbAsyncHelper;
import com.caldario.db.DbManager;
import com.caldario.db.FavouriteTask;
import com.caldario.model.Place;
import com.caldario.util.DisplayMessage;
import com.caldario.util.StringUtility;
import com.caldario.view.IncredibleTextView;
import com.caldario.view.TopBar;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;

public class PlaceDetailsActivity extends Activity implements TopBar.TopBarItemClickListener
{
	private TopBar mTopBar;
	/**
	 * Mirrors the stored favourite state. It is false until checkFavourite's callback arrives, so
	 * a tap before then offers to add.
	 */
	private boolean isFavourite;

	// for Image
	private ImageLoader imageLoader;
	private ImageLoaderConfiguration imageLoaderConfig;

	private Place mPlace;

	private ImageView place_details_iv_place_image;
	private ProgressBar place_details_progress;
	private IncredibleTextView place_details_tv_place_desc;

	/**
	 * State name appended to the map query. It stays empty if the lookup throws, which gives a
	 * query ending in ", ".
	 */
	private String mStateName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_place_details);
		// Order matters: setPage uses the views from initViews and the imageLoader from
		// initImageLoader, and it needs mPlace, which getDetailsObjectFromIntent sets just before
		// it.
		initViews();
		initImageLoader();
		getDetailsObjectFromIntent(getIntent().getExtras());
		setPage();
		checkFavourite();
	}

	private void getDetailsObjectFromIntent(Bundle data)
	{
		// A missing bundle, a missing "data" key or a value that is not a Place leaves mPlace
		// null, and setPage turns that into a toast and finish().
		if (data != null && data.containsKey("data"))
		{
			try
			{
				mPlace = (Place) data.getSerializable("data");
			}
			catch (Exception e)
			{
				Log.e("PlaceDetailsActivity", String.valueOf(e.getLocalizedMessage()));
			}
		}
	}

	private void setPage()
	{
		if (mPlace != null)
		{
			mTopBar.setTitle(mPlace.getName());
			place_details_tv_place_desc.setText(mPlace.getDescription());

			// The listener shows the progress bar while loading and hides it at the end; failure
			// and cancellation both fall back to the no_image drawable.
			imageLoader.displayImage(mPlace.getImagePath(), place_details_iv_place_image, new ImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					place_details_progress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					place_details_progress.setVisibility(View.GONE);
					place_details_iv_place_image.setImageResource(R.drawable.no_image);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					place_details_progress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
					place_details_progress.setVisibility(View.GONE);
					place_details_iv_place_image.setImageResource(R.drawable.no_image);
				}
			});

			try
			{
				// Looked up once here, so a locate click can build its query without another
				// database call.
				mStateName = DbManager.getInstance().getStateNameByStateId(this, mPlace.getStateId());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			findViewById(R.id.place_details_tv_locate).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					openAndSearchInMap();
				}
			});
		}
		else
		{
			// The invalid_details format string gets the singular word for a place as its
			// argument.
			Toast.makeText(this, String.format(getResources().getString(R.string.invalid_details), getResources().getString(R.string.place_singular)), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initViews()
	{
		mTopBar = (TopBar) findViewById(R.id.place_details_topbar);
		mTopBar.registerClickListener(PlaceDetailsActivity.this);
		if (mTopBar != null)
			mTopBar.setTopBar(AppConstants.VIEW_TYPE_PLACE_DETAILS);

		place_details_iv_place_image = (ImageView) findViewById(R.id.place_details_iv_place_image);
		place_details_iv_place_image.setBackgroundResource(R.drawable.bg_details_box_small);

		place_details_tv_place_desc = (IncredibleTextView) findViewById(R.id.place_details_tv_place_desc);
		place_details_progress = (ProgressBar) findViewById(R.id.place_details_progress);
	}

	private void openAndSearchInMap()
	{
		// uri stays null only when mPlace is null, because Uri.parse returns a Uri for any string;
		// that is the only path to the "Invalid place name" toast.
		Uri uri = null;

		if (mPlace != null)
		{
			// Taking the place name to search
			String placeName = String.format(Locale.ENGLISH, "http://maps.google.com/search?q=%s, %s", StringUtility.getContentWithoutJSONSpecialChar(mPlace.getName()).replaceAll("\\s+", " ").replaceAll(" ", "%20"), mStateName);
			uri = Uri.parse(placeName);
		}

		if (uri != null)
		{
			// ACTION_VIEW hands the link to whichever installed app handles it.
			Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
			myWebLink.setData(uri);
			startActivity(myWebLink);
		}
		else
			Toast.makeText(this, "Invalid place name", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void OnTopBarItemSelected(View item)
	{
		// Ids other than home and favourite are ignored.
		switch (item.getId())
		{
			case R.id.topbar_home:
				finish();
				break;

			case R.id.topbar_option_item_ll_favourite:
				// The message is chosen from isFavourite as it stands before the dialog opens.
				showFavouriteDialog(onFavouriteClickGetAlertMessage());
				break;

			default:
				break;
		}
	}

	protected String onFavouriteClickGetAlertMessage()
	{
		// Returns null when no place is loaded. Otherwise it returns the remove message if the
		// place is already a favourite and the add message if not, each formatted with "this
		// item".
		return (mPlace != null) ? isFavourite ? String.format(getResources().getString(R.string.alert_message_remove_from_favourite), "this item") : String.format(getResources().getString(R.string.alert_message_add_to_favourite), "this item") : null;
	}

	private void showFavouriteDialog(String displayMessage)
	{
		DisplayMessage.showFailedRetryDialog(this, displayMessage, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button acts; it reads isFavourite at click time to choose add
				// or remove.
				switch (which)
				{
					case DialogInterface.BUTTON_POSITIVE:

						if (!isFavourite)
						{
							addToFavourite();
						}
						else
						{
							removeFromFavourite();
						}
				}
			}
		}, true);
	}

	private void addToFavourite()
	{
		DbAsyncHelper.getInstance().addToFavourite(this, mPlace, true, new FavouriteTask.FavouriteTaskListener()
		{

			@Override
			public void OnFavouriteTaskComplete(Exception mException)
			{
				// The exception path only shows a toast; isFavourite and the icon are left as they
				// were.
				Toast.makeText(PlaceDetailsActivity.this, mException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnFavouriteTaskComplete(boolean isSuccess)
			{
				// Success means the place is now a favourite; a failed add sets the flag and icon
				// to false.
				if (isSuccess)
					onFavouriteCheckComplete(true);
				else
					onFavouriteCheckComplete(false);
			}
		});
	}

	private void removeFromFavourite()
	{
		DbAsyncHelper.getInstance().removeFromFavourite(this, mPlace, false, new FavouriteTask.FavouriteTaskListener()
		{

			@Override
			public void OnFavouriteTaskComplete(Exception mException)
			{
				Toast.makeText(PlaceDetailsActivity.this, mException.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnFavouriteTaskComplete(boolean isSuccess)
			{
				// Success means the place is no longer a favourite; a failed removal keeps it
				// marked as a favourite.
				if (isSuccess)
					onFavouriteCheckComplete(false);
				else
					onFavouriteCheckComplete(true);
			}
		});
	}

	private void checkFavourite()
	{
		DbAsyncHelper.getInstance().checkIsFavourite(this, mPlace, new CheckFavouriteTask.FavouriteChecker()
		{

			@Override
			public void OnCheck(Exception exception)
			{
				Toast.makeText(PlaceDetailsActivity.this, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnCheck(boolean isFavourite)
			{
				onFavouriteCheckComplete(isFavourite);
			}
		});
	}

	private void onFavouriteCheckComplete(boolean isFavourite)
	{
		// All three database callbacks come through here, which keeps the flag and the top bar
		// icon in step.
		this.isFavourite = isFavourite;
		if (mTopBar != null)
		{
			mTopBar.setFevouriteButton(isFavourite);
		}
	}

	private void initImageLoader()
	{
		// The disk cache lives in the app cache directory that StorageUtils returns.
		File cacheDir = StorageUtils.getCacheDirectory(this);

		// Memory cache is an LRU capped at 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache is
		// capped at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files named by hash code. Three
		// download threads run at NORM_PRIORITY - 1 = 4 in FIFO order.
		imageLoaderConfig = new ImageLoaderConfiguration.Builder(getApplicationContext()).memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();

		// ImageLoader.getInstance returns a process-wide singleton, so this configuration applies
		// to that shared instance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(imageLoaderConfig);
	}
}
