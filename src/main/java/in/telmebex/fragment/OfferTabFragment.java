/*
 * Shows the current merchant's offers as a vertical list, one row per event with title,
 * description and an optional server image. In onCreate the fragment takes the merchant from the
 * static field on DetailActivity and reports an analytics view; onCreateView then builds the
 * shared image options and hands the merchant's event list to EventAdapter. Tapping a row image
 * opens it in a popup dialog through showImageInpopup. The share button reports an analytics event
 * and builds a text. If the offer has an image, it loads the image and passes the bitmap to
 * shareImage; otherwise it opens a plain-text chooser. onCreate must run before onCreateView,
 * because the adapter reads the merchant that onCreate stores.
 */
package in.telmebex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.telmebex.webaccess.ServiceURLs;
import in.telmebex.DetailActivity;
import in.telmebex.R;
import in.telmebex.json.dataobjects.v2.MerchantDetailDO;
import in.telmebex.json.dataobjects.v2.MerchantEventsDO;
import in.telmebex.utils.Analytics;
import in.telmebex.utils.DeviceUtills;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class OfferTabFragment extends Fragment {
	/**
	 * Set in onCreate from DetailActivity's static field; the share handler reads the merchant's
	 * name, id and location from it for every row.
	 */
	MerchantDetailDO objMerchantDetailDO;
	/**
	 * Built in onCreateView before the adapter is attached, so it is already set when the first
	 * row binds; every row image and the popup use this one instance.
	 */
	DisplayImageOptions options;

	public static OfferTabFragment newInstance(int page, String title,MerchantDetailDO objMerchantDetailDO) {
		OfferTabFragment offerTabFragment = new OfferTabFragment();
		Bundle args = new Bundle();
		return offerTabFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DetailActivity activity = (DetailActivity) getActivity();
		// The static field must be filled before this fragment is created; if it is null, the
		// analytics call on the next line throws on getInfo().
		objMerchantDetailDO = DetailActivity.objMerchantDetailDO;
		// Runs on every onCreate, including when the system recreates the fragment, so one visit
		// can report more than one "view offers" event.
		Analytics.sendEvent(getActivity(),"Detail Screen","Merchant Details", "view offers", "user id : "+DeviceUtills.getDeviceID(getActivity())+"; merchant id: "+objMerchantDetailDO.getInfo().getId());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	   // Images are cached in memory and on disk, so the popup and later rebinds of the same URL
	   // can reuse them; EXIF orientation is applied and each image fades in over 300 ms.
	   options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(300)).build();
		View rootView = inflater.inflate(R.layout.offer_tab_2, container, false);
		RecyclerView lvOffers=  (RecyclerView) rootView.findViewById(R.id.lvOffers);
		
		// Row content changes do not resize the RecyclerView itself, so it can skip a full
		// relayout when items change.
		lvOffers.setHasFixedSize(true);
        

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        lvOffers.setLayoutManager(llm);
		
		// The adapter keeps the merchant's list as given; getItemCount calls size() on it, so a
		// null event list throws when the list first lays out.
		EventAdapter adapter=new EventAdapter(objMerchantDetailDO.getEvents());

		lvOffers.setAdapter(adapter);
		return rootView;

	}

	/**
	 * Declared as an inner (non-static) class so that binding can use the fragment's options and
	 * merchant, and call showImageInpopup, shareImage and startActivity.
	 */
	public  class EventAdapter extends RecyclerView.Adapter<EventAdapter.ContactViewHolder> {
        List<MerchantEventsDO> vecMerchantEventsDO;


        /**
         * Looks up the four row views once per inflated row, so rebinding a recycled row needs no
         * further findViewById calls.
         */
        public  class ContactViewHolder extends  RecyclerView.ViewHolder {


            protected ImageView ivEventImage, ivShare;
            protected TextView tvEventName, tvEventDescription;
            public ContactViewHolder(View convertView) {
                super(convertView);
				ivEventImage =  (ImageView) convertView.findViewById(R.id.ivEventImage);
				ivShare =  (ImageView) convertView.findViewById(R.id.ivShare);
				tvEventName =  (TextView) convertView.findViewById(R.id.tvEventName);
				tvEventDescription =  (TextView) convertView.findViewById(R.id.tvEventDescription);
            }

        }
        public EventAdapter(List<MerchantEventsDO> vecMerchantEventsDO)
        {
            this.vecMerchantEventsDO=vecMerchantEventsDO;

        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            // The row is inflated against the parent with attachToRoot false, so the parent's
            // layout params apply and RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_cell_layout, parent, false);
            return new ContactViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, final int position) {
            holder.tvEventName.setText(vecMerchantEventsDO.get(position).getTitle());
            holder.tvEventDescription.setText(vecMerchantEventsDO.get(position).getDescription());
            // The image shows only when path and name are both non-null and non-empty; for
            // example, path "p" and name "n.jpg" give BASE_URL + "images/p/n.jpg". Otherwise the
            // view is set to GONE, so a recycled row does not keep an earlier item's picture.
            if(vecMerchantEventsDO.get(position).getImgPath() != null && !vecMerchantEventsDO.get(position).getImgPath().equalsIgnoreCase("") && vecMerchantEventsDO.get(position).getImgName() != null && !vecMerchantEventsDO.get(position).getImgName().equalsIgnoreCase(""))
			{
				holder.ivEventImage.setVisibility(View.VISIBLE);
				final String ImageUrl = ServiceURLs.BASE_URL + "images/" + vecMerchantEventsDO.get(position).getImgPath() + "/" + vecMerchantEventsDO.get(position).getImgName();
				// The loader places the bitmap into the view itself, so the three empty callbacks
				// change nothing.
				ImageLoader.getInstance().displayImage(ImageUrl, holder.ivEventImage, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{

					}
				});

				// The popup receives the same URL and options, so it can draw the image from the
				// cache that this row filled.
				holder.ivEventImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showImageInpopup(ImageUrl, options);
					}
				});
			} else {
				holder.ivEventImage.setVisibility(View.GONE);
			}

            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");

									String address ="";
									// Without a location the address stays empty; otherwise it
									// reads "line1 line2 city, state", with a space between the
									// first three parts and a comma before the state.
									if (objMerchantDetailDO.getInfo().getLocation() != null) {
										address = objMerchantDetailDO.getInfo().getLocation().getAddressLine1() + " " + objMerchantDetailDO.getInfo().getLocation().getAddressLine2() + " " + objMerchantDetailDO.getInfo().getLocation().getCity() + ", " + objMerchantDetailDO.getInfo().getLocation().getState();
									}


                    String contact = "";
                    if (objMerchantDetailDO.getInfo().getPhone().getMobile() != null) {
                        contact = objMerchantDetailDO.getInfo().getPhone().getMobile().toString();
                    } else if (objMerchantDetailDO.getInfo().getPhone().getPhone1() != null) {
                        contact = objMerchantDetailDO.getInfo().getPhone().getPhone1().toString();
                    } else if (objMerchantDetailDO.getInfo().getPhone().getPhone2() != null) {
                        contact = objMerchantDetailDO.getInfo().getPhone().getPhone2().toString();
                    }

										// The event carries the device id, the merchant id and
										// this offer's id, and is sent before any image loads, so
										// it is reported even if the image share never opens.
										Analytics.sendEvent(getActivity(),"Detail Screen","Merchant Details", "share offer", "user id : "+DeviceUtills.getDeviceID(getActivity())+"; merchant id: "+objMerchantDetailDO.getInfo().getId()+"; offer id: "+vecMerchantEventsDO.get(position).getId());
										// Final so that the asynchronous image listener below can
										// capture it; the merchant name appears twice, once as the
										// offer's source and once as the place to visit.
										final String shareText = objMerchantDetailDO.getInfo().getName() + " is running an offer \"" + vecMerchantEventsDO.get(position).getTitle() + "\" \"" + vecMerchantEventsDO.get(position).getDescription() + "\" : To avail this, please visit "+objMerchantDetailDO.getInfo().getName()+", "+address+". Shared from shopapp.example mobile app.";
									// Same condition as the image display above, written in a
									// different order, so an offer shares an image exactly when
									// its row shows one.
									if (vecMerchantEventsDO.get(position).getImgName() != null && vecMerchantEventsDO.get(position).getImgPath() != null && !vecMerchantEventsDO.get(position).getImgName().equalsIgnoreCase("") && !vecMerchantEventsDO.get(position).getImgPath().equalsIgnoreCase(""))
										{
											String ImageUrl = ServiceURLs.BASE_URL + "images/" + vecMerchantEventsDO.get(position).getImgPath() + "/" + vecMerchantEventsDO.get(position).getImgName();
											// The image loads off the UI thread, from cache or
											// network; a failed load, or a tab gone meanwhile,
											// shares nothing.
											ImageLoader.getInstance().loadImage(ImageUrl, new SimpleImageLoadingListener() {
												@Override
												public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
													if (isAdded())
														shareImage(loadedImage, shareText);
												}
											});
									}else{
										// Text-only path: the chooser opens at once with the text
										// as EXTRA_TEXT.
										sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
										startActivity(Intent.createChooser(sharingIntent, "Share with..."));
									}
                }
            });


        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Row count is the list size at each call; the adapter is never notified of changes,
            // so the list must not change while it is shown.
            return vecMerchantEventsDO.size();
        }





    }


	
	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory. It then writes the bytes to
	 * temporary_file.jpg in the external storage root and starts a chooser with the file and the
	 * text. Each share overwrites the previous file. A write failure is printed, and no chooser
	 * opens.
	 */
	public void shareImage(Bitmap mBitmap,String ShareText)
	{
		  
	
	      Intent share = new Intent(Intent.ACTION_SEND);
	      share.setType("image/*");
	
	      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	      // The JPEG is fully encoded in memory first, so the file receives the whole image in a
	      // single write.
	      mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	      File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
	      try 
	      {
	          f.createNewFile();
	          FileOutputStream fo = new FileOutputStream(f);
	          fo.write(bytes.toByteArray());
	          fo.close();
	      } catch (IOException e) {
	          e.printStackTrace();
	          return;
	      }
	
	      share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
	      share.putExtra(Intent.EXTRA_TEXT, ShareText);
	      startActivity(Intent.createChooser(share, "Share Image"));
	    	
		
		
	}

	/**
	 * Builds a new themed dialog on each call and keeps no reference to it. The image loads into
	 * ivLogo asynchronously, so the dialog can appear before the picture does. A tap on the main
	 * layout or outside the dialog closes it.
	 */
	protected void showImageInpopup(String URL, DisplayImageOptions options) {
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		dialog.setContentView(R.layout.image_popup);
		ImageView ivLogo = (ImageView) dialog.findViewById(R.id.ivLogo);
		RelativeLayout llMainImagelayout=(RelativeLayout) dialog.findViewById(R.id.llMainImagelayout);
		ImageLoader.getInstance().displayImage(URL, ivLogo, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{

			}
		});
		// The main layout covers the dialog content, so a tap on the image closes the dialog just
		// as a tap outside does.
		llMainImagelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
