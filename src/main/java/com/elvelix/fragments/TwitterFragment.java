/*
 * Posts the typed message, plus the image at imagePath when one is set, as a status update to
 * Twitter through twitter4j. onCreate builds the client from the app's consumer credentials. The
 * share button checks for text and a network connection, then twitterCheckLoginAndShare works on a
 * background thread. With a stored access token it posts at once; otherwise it fetches a request
 * token and opens TwitterLoginActivity. onActivityResult then trades the returned verifier for an
 * access token, stores it in shared preferences and posts, so requestToken has to persist between
 * those steps.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.TwitterLoginActivity;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.NetworkUtils;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterFragment extends BaseShareFragment
    {
    /**
     * These are the shared-preference keys for the stored access token and its secret.
     */
    public static final String TWITTER_TOKEN = "twitter_token", TWITTER_TOKEN_SECRET = "twitter_token_secret";
    /**
     * onActivityResult matches this request code to recognise the login result.
     */
    public static final int REQUEST_TWITTER_LOGIN = 2;
    
    public static TwitterFragment newInstance(long poiGuid)
        {
        TwitterFragment fragment = new TwitterFragment();
        Bundle args = new Bundle();
        args.putLong("POI_GUID", poiGuid);
        fragment.setArguments(args);
        return fragment;
        }
    
    /**
     * This is set just before the login screen opens and read in onActivityResult to obtain the
     * access token.
     */
    RequestToken requestToken;
    Twitter twitter;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        twitterInit();

        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Twitter share").build());
        }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
        {
        super.onViewCreated(view, savedInstanceState);

        buttonShare.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v)
                {
                String messageText = textMessage.getText().toString();
                // Empty text is checked before connectivity, so an empty message never triggers
                // the network check.
                if (messageText.isEmpty())
                    Toast.makeText(getActivity(), R.string.add_some_text, Toast.LENGTH_LONG).show();
                else if (NetworkUtils.isOffline(getActivity()))
                    Toast.makeText(getActivity(), R.string.error_internet_connection, Toast.LENGTH_LONG).show();
                else
                    twitterCheckLoginAndShare(messageText);
                }
            });
        }
    
    private void twitterInit()
        {
        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(getString(R.string.twitter_consumer_key));
        cb.setOAuthConsumerSecret(getString(R.string.twitter_consumer_secret));
        
        Configuration configuration = cb.build();
        TwitterFactory twitterFactory = new TwitterFactory(configuration);
        twitter =  twitterFactory.getInstance();
        }
    
    public void twitterCheckLoginAndShare(String message)
        {
        // The message is kept in the inherited field because twitterShare reads it later, possibly
        // from a different thread.
        this.message = message;
        loadingDialog.show();
        
        Thread thread = new Thread(new Runnable()
           {
           @Override
           public void run()
               {
               try
                   {
                   SharedPreferences sp = Application.App.getSharedPreferences();
                   String token = sp.getString(TWITTER_TOKEN, "");
                   // The empty default stands for no stored token, which sends the user through
                   // login.
                   if (token.isEmpty())
                       {
                       // no stored access token yet, let the user log in first
                       requestToken = twitter.getOAuthRequestToken();
                       Intent intent = TwitterLoginActivity.getIntent (getActivity(), requestToken.getAuthenticationURL() );
                       // This starts the login screen from the background thread; the share
                       // resumes in onActivityResult.
                       startActivityForResult(intent, REQUEST_TWITTER_LOGIN);
                       }
                   else
                       {
                       String secret = sp.getString(TWITTER_TOKEN_SECRET, "");
                       AccessToken accessToken = new AccessToken(token, secret);
                       twitter.setOAuthAccessToken(accessToken);
                       
                       twitterShare();
                       }
                   }
               catch (final Exception ex)
                   {
                   // Toasts need the main thread, so the error is shown there.
                   getActivity().runOnUiThread(new Runnable()
                      {
                      @Override
                      public void run()
                          {
                          Log.e("Twitter login", ex.getLocalizedMessage());
                          Toast.makeText(getActivity(), ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                          }
                      });
                   }
               
               // The loading dialog is dismissed on every path, including right after the login
               // screen was started.
               getActivity().runOnUiThread(new Runnable()
                  {
                  @Override
                  public void run()
                      {
                      loadingDialog.dismiss();
                      }
                  });
               }
           });
        thread.start( );
        }
    
    /**
     * This runs on the calling background thread and lets TwitterException pass to the caller.
     * Only after updateStatus returns does it show the confirmation and finish the host activity.
     */
    private void twitterShare() throws TwitterException
        {
        StatusUpdate status = new StatusUpdate (message);
        if (imagePath != null)
            status.setMedia(new File(imagePath));
        
        twitter.updateStatus(status);
        
        getActivity().runOnUiThread(new Runnable()
           {
           @Override
           public void run()
               {
               Toast.makeText(getActivity(), R.string.message_sent, Toast.LENGTH_LONG).show();
               }
           });
        
        getActivity().finish();
        }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
        {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
            {
            if (requestCode == REQUEST_TWITTER_LOGIN)
                {
                // The verifier comes back as an extra from TwitterLoginActivity.
                final String verifier = data.getStringExtra("verifier");
                Thread thread = new Thread(new Runnable()
                    {
                    @Override
                    public void run()
                        {
                        try 
                            {
                            AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                            SharedPreferences.Editor editor = Application.App.getSharedPreferences().edit();
                            editor.putString(TWITTER_TOKEN, accessToken.getToken());
                            editor.putString(TWITTER_TOKEN_SECRET, accessToken.getTokenSecret());
                            // The token pair is committed before posting, so later shares skip
                            // login even if this post fails.
                            editor.commit();
                            twitterShare();
                            }
                        catch (Exception ex)
                            {
                            // Failures here are only logged; the user sees no message.
                            Log.e("Twitter", ex.getLocalizedMessage());
                            }
                        }

                    });
                thread.start( );
                }
            }
        }
    }
