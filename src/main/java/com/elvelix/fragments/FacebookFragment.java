/*
 * Shares a message about a POI to Facebook as a photo post whose caption is the message plus the
 * POI's online address. A click on the share button checks for text and a network, then
 * fbCheckLoginAndShare either posts at once, when the current access token already holds
 * publish_actions, or starts a publish login. That login's success callback, registered in fbInit,
 * posts afterwards. Login results come back through onActivityResult, which must forward them to
 * the callback manager created in onCreate. fbShare picks one image through a chain of fallbacks,
 * then hands the content to ShareApi and reacts to its callback.
 */
package com.elvelix.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.Card;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Theme;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class FacebookFragment extends BaseShareFragment {
    /**
     * Created in fbInit during onCreate; onActivityResult relies on it being set before any result
     * arrives.
     */
    CallbackManager fbCallbackManager;

    public static FacebookFragment newInstance(long poiGuid) {
        FacebookFragment fragment = new FacebookFragment();

        Bundle bundle = new Bundle();
        // The POI guid travels in the fragment arguments under the "POI_GUID" key, so it survives
        // fragment re-creation.
        bundle.putLong("POI_GUID", poiGuid);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so the Facebook app-event logger sees when this
        // screen is in the foreground.
        AppEventsLogger.activateApp(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the LoginManager callback registered in fbInit would never fire,
        // so a login started by fbCheckLoginAndShare would not lead to fbShare.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void fbCheckLoginAndShare(String message) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Stored on the fragment so fbShare, which may run later from the login callback, can read
        // it.
        this.message = message;

        if (accessToken != null && accessToken.getPermissions().contains("publish_actions")) {
            fbShare();
        } else {
            // The login is started from this fragment, so its result returns to onActivityResult
            // above.
            LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonShare.setOnClickListener(      new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String messageText = textMessage.getText().toString();

                // Empty text and the offline state are rejected with a toast before any login or
                // upload starts.
                if (messageText.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.add_some_text, Toast.LENGTH_LONG).show();
                } else if (NetworkUtils.isOffline(getActivity())) {
                    Toast.makeText(getActivity(), R.string.error_internet_connection, Toast.LENGTH_LONG).show();
                } else {
                    fbCheckLoginAndShare(messageText);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the SDK and registers the login callback before any click can start a login.
        fbInit();
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Facebook share").build());
    }

    private void fbInit() {
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        fbCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(fbCallbackManager,
                new FacebookCallback<com.facebook.login.LoginResult>() {

                    @Override
                    public void onSuccess(com.facebook.login.LoginResult loginResult) {
                        // Login succeeded, so the publish permission request continues straight
                        // into posting.
                        fbShare();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login shows the sending error and posts nothing.
                        Toast.makeText(getActivity(), R.string.error_sending, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });

    }

    private void fbShare() {
        // Shown here and dismissed in each ShareApi callback branch.
        loadingDialog.show();
        Poi poi = getPoi();

        String poiUrl;

        if (poi != null) {
            poiUrl = poi.getOnlineUrl();
        } else {
            // Without a POI, the caption and the content link use this fixed site address.
            poiUrl = "http://www.travel-guide.example/";
        }

        // Image priority is the user's image path, then the first image card (local file or
        // download), then the first user image card (local only), then the theme image.
        Bitmap bitmap = null;

        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        } else if(poi != null) {
            List<Card> cards = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_IMAGE, poi);

            if (cards.size() > 0) {
                String url = cards.get(0).getUrl();
                File imageFile = DataUtils.getFile(getActivity(), url);

                if (imageFile != null) {
                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                } else {
                    try {
                        // get() waits on the calling thread until the download task finishes; a
                        // failure is printed and leaves bitmap null, so the theme image is used
                        // below.
                        bitmap = new GetBitmapFromUrl().execute(url).get();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                // Only reached when the POI has no image cards; user image cards are used only if
                // already stored locally, never downloaded.
                cards = EntitiesHelper.getPoiCardsByType(Const.CARD_TYPE_USER_IMAGE, poi);

                if (cards.size() > 0) {
                    String url = cards.get(0).getUrl();
                    File imageFile = DataUtils.getFile(getActivity(), url);

                    if (imageFile != null) {
                        bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    }
                }

            }
        }

        if (bitmap == null) {
            // Last fallback: the image of the theme whose guid the application currently holds,
            // loaded from the local data files.
            Theme theme = Application.App.getDB().newSession().getThemeDao().load(Application.App.getThemeGuid());
            String themeImagePath = DataUtils.getFile(getActivity(), theme.getImagePath()).getAbsolutePath();
            bitmap = BitmapFactory.decodeFile(themeImagePath);
        }

        SharePhoto.Builder builder = new SharePhoto.Builder();
        // For example, message "Great view" and address U give the caption "Great view U".
        builder.setCaption(message + " " + poiUrl);
        builder.setBitmap(bitmap);

        SharePhoto photo = builder.build();

        ShareContent content =
                new SharePhotoContent.Builder()
                        .addPhoto(photo).setContentUrl(Uri.parse(poiUrl))
                        .build();

        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(getActivity(), R.string.message_sent, Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
                // Success closes the whole host activity, not just the dialog.
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Downloads one image from the URL passed as the first argument and decodes it into a bitmap.
     */
    class GetBitmapFromUrl extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
                try {
                    URL url = new URL(args[0]);

                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, and an IOException also
                    // leaves null, so callers must handle a missing bitmap.
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                }

                return bitmap;
        }
    }
}
