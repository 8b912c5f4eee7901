/*
 * Loads the signed-in user's list of children from the tracking service and builds one editable
 * card per child, with Save and Delete buttons that send rename or removal requests. onCreate
 * picks the layout, fixes the orientation, creates the session and starts retrivemobiledetails.
 * That method fetches the list on a worker thread and builds the rows on the UI thread. Every
 * network call runs on its own thread and hands results back through runOnUiThread. After a
 * successful save or delete, the activity finishes and relaunches itself with the same intent, so
 * the list is fetched again.
 */
package com.elsatia.track;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class EditDelmobileActivity extends Activity {
		/**
		 * Row widget arrays start empty and are replaced with arrays sized to the record count on
		 * each load. Slot i of every array belongs to record i.
		 */
		Button[] Updatebutton = new Button[0];
		Button[] Deletebutton = new Button[0];
		EditText Nametxtview[] = new EditText[0];
		TextView Mobnotxtview[] = new TextView[0];
		View[] HrLineview = new View[0];
		/**
		 * Must be created before retrivemobiledetails runs, because its worker thread reads the
		 * user details from it.
		 */
		SessionManager session;
		/**
		 * Loaded in onCreate and reused later to set the font of the delete confirmation dialog's
		 * message.
		 */
		Typeface face;
		@Override
		@SuppressLint("NewApi")
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// TaskDescription and setStatusBarColor only exist from Lollipop on, so older devices
			// skip this block.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){        
	   		  Window window = getWindow();

	   	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

	   	        // clear FLAG_TRANSLUCENT_STATUS flag:
	   	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

	   	        // finally change the color
	   	        window.setStatusBarColor(getResources().getColor(R.color.Statusbarcolor));
	   	        // The launcher icon and this colour label the app's card in the recent-apps list.
	   	        int color = getResources().getColor(R.color.Statusbarcolor1);
   	             Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
   	             ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(null,bm,color);
   	             setTaskDescription(td);
   	             bm.recycle(); 
	   	       
			}
			// Apply Roboto font to the action bar title
			face = Typeface.createFromAsset(getAssets(),
			         "fonts/Roboto-Regular.ttf");
			// Looks up the platform's own action-bar title view by resource name. The lookup can
			// give 0 or no view, hence the null check before setting the typeface.
			int titleId = getResources().getIdentifier("action_bar_title",
					"id", "android");
			TextView titleTextView = (TextView) findViewById(titleId);
			if (titleTextView != null) titleTextView.setTypeface(face);
			
			SharedPreferences spretrive_pacstatus = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
			// When the key is missing, the default "pstatus" is returned, so a missing status is
			// treated like "free" and the ad layout is shown.
			String restoredPACStatus = spretrive_pacstatus.getString("PAcStatus","pstatus");
			if(restoredPACStatus.equalsIgnoreCase("free") || restoredPACStatus.equalsIgnoreCase("pstatus")){
				//Show Ads
				setContentView(R.layout.fr_editdelmobile);
				final AdView adView = (AdView) this.findViewById(R.id.adView);
				adView.loadAd(new AdRequest.Builder().build());
			}
			else{
				setContentView(R.layout.editdelmobile);
			}

			getActionBar().setDisplayHomeAsUpEnabled(true);
			// Tablet Screen orientation chk
			android.view.Display display = getWindowManager().getDefaultDisplay();
			// Converts the screen size to density-independent units. For example, 1200x1920 px at
			// density 2.0 gives 600x960 dp; the smaller side, 600, is over 599, so the screen is
			// locked to landscape. A 1080x1920 phone at density 3.0 gives 360 dp and stays
			// portrait.
			DisplayMetrics dm = new DisplayMetrics();
		     display.getMetrics(dm);
		     int width = dm.widthPixels;
		     int height = dm.heightPixels;
		     float dens=dm.density;
		     float wi=width/dens;
		     float hi=height/dens;
		     if(Math.min(wi, hi) > 599) {
		    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		     } else {
		    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		     }
			
			// Session manager for the logged-in user
			session = new SessionManager(getApplicationContext());
			
			//Calling function to retrive mobile details
			retrivemobiledetails();
			
			// Google analytics
			try {
				// Analytics failures are swallowed so they can never stop the screen from opening.
				Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
            	mTracker.setScreenName("EditDeletemobile");
            	mTracker.send(new HitBuilders.ScreenViewBuilder().build());

			} catch (Exception e) {
			
			}
		}
		// actionbar back button clicked
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				switch (item.getItemId()) {

				// The action-bar up arrow simply closes this screen and returns to the previous
				// one.
				case android.R.id.home:
					finish();
					return true;

				default:
					return super.onOptionsItemSelected(item);
				}
			}
		// Retriving mobile details to edit/update mobile number
		public void retrivemobiledetails() {
			// Network work runs on a new thread because Android forbids network I/O on the main
			// thread. isInternetOn also opens a connection, so it has to be called here rather
			// than on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
			  if(isInternetOn()){
				HashMap<String, String> user = session
						.getUserDetails();
				// The "email" entry of the session map is the parent id sent to the service, after
				// encryptString shifts its characters.
				String userid = user.get("email");
				String urlstr="https://service.example/trackappretpaddedmob.aspx?action=display&parentid="+EditDelmobileActivity.encryptString(userid);
				try {
					URL obj = new URL(urlstr);
					HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
					int responseCode = conn.getResponseCode();
					// Any status other than 200 shows the retry toast, and nothing is drawn.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
			            StringBuffer sb = new StringBuffer();
			            int ch;
			            // Reads the body one byte at a time and casts each byte to a char.
			            // Multi-byte characters therefore arrive split, so the body should be
			            // plain ASCII.
			            while ((ch = is.read()) != -1){
			                sb.append((char) ch);
			            }
			            is.close();
			            // Views may only be touched on the UI thread, so parsing and row building
			            // are posted there. sb is read inside that runnable after this thread has
			            // finished writing it.
			            runOnUiThread(new Runnable() {
			            	@Override
			            	public void run() {
			            // This exact reply, in any letter case, means there is no list. The else
			            // branch then zeroes the counts and closes the screen.
			            if(!sb.toString().equalsIgnoreCase("Some technical problem.")){
				            String resstring=sb.toString();
				            String fieldSeparator = "\\*";
				            String recordSeparator = "\\$";
				            // Both separators are escaped because split takes a regex. For
				            // example, "7*Ann*555*1234*waiting$9*Bob*556*99*active" gives two
				            // records. In the first, field 0 is the id 7, field 1 the URL-encoded
				            // name Ann, field 2 the mobile 555, field 3 the pin 1234 and field 4
				            // the status waiting.
				            String[] PChildDetailsArr = resstring.split(recordSeparator);
				            LinearLayout layout = (LinearLayout) findViewById(R.id.ChildDetails);
						    layout.removeAllViews();
						    // Arrays are sized to the record count, so each row's Index is a valid
						    // slot in every array.
						    Nametxtview = new EditText[PChildDetailsArr.length]; 
						    Mobnotxtview = new TextView[PChildDetailsArr.length];
						    HrLineview = new View[PChildDetailsArr.length];
						    Updatebutton = new Button[PChildDetailsArr.length];
						    Deletebutton = new Button[PChildDetailsArr.length];
							ArrayList<String> Childids = new ArrayList<String>();
							ArrayList<String> Childpins = new ArrayList<String>();
							ArrayList<String> Childstatus = new ArrayList<String>();
				            // Stores how many records came back under AchildCount for other
				            // screens to read. commit writes synchronously before the rows are
				            // built.
				            SharedPreferences.Editor PCCounteditor = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE).edit();
				    		//for retriving counts
				    		PCCounteditor.putInt("AchildCount", PChildDetailsArr.length);
				    		PCCounteditor.commit();
							
							for(int l=0;l<PChildDetailsArr.length;l++){
								// A final copy of the loop variable lets the click listeners
								// capture this row's position.
								final int Index=l;
								String[] FChildDetailsArr = PChildDetailsArr[l].split(fieldSeparator);
								// Childids keeps the same order as the rows, so
								// Childids.get(Index) gives the id of the row whose button was
								// pressed.
								Childids.add(FChildDetailsArr[0]);
								Childpins.add(FChildDetailsArr[3]);
								Childstatus.add(FChildDetailsArr[4]);
							//Defining Linear Layout At runtime 
							LinearLayout rowlayout = new LinearLayout(EditDelmobileActivity.this);
							rowlayout.setBackgroundResource(R.drawable.shadow_textview);
							LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							LLParams.setMargins(5, 0, 5,10);
							rowlayout.setLayoutParams(LLParams);
							rowlayout.setOrientation(LinearLayout.VERTICAL);
							// Create EditText
							Nametxtview[Index] = new EditText(EditDelmobileActivity.this);
							// define layout param
							LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							// llp1 and llp end up with the same margins, so every row's name field
							// is laid out alike.
							if(Index >0){
								llp1.setMargins(10, 15, 0, 0); 
							}
							llp.setMargins(10, 15, 0, 0); 
							if(Index >0){
								Nametxtview[Index].setLayoutParams(llp1); 
							}else{
								Nametxtview[Index].setLayoutParams(llp); 
							}
							// The name is sent URL-encoded and decoded here for display. The save
							// request encodes it again.
							Nametxtview[Index].setText(URLDecoder.decode(FChildDetailsArr[1]));
							// limit child name to 9 characters
							Nametxtview[Index].setFilters(new InputFilter[] {
							        new InputFilter.LengthFilter(9)});
							// setting edittext layout
							rowlayout.addView(Nametxtview[Index]);
							// Create TextView  containing pin and mobile number
							Mobnotxtview[Index] = new TextView(EditDelmobileActivity.this);
							//define layout param
							Mobnotxtview[Index].setLayoutParams(llp);
							Mobnotxtview[Index].setId(Index);
							
							// The pin is shown next to the mobile number only while the record's
							// status is "waiting".
							if(FChildDetailsArr[4].equalsIgnoreCase("waiting")){
								Mobnotxtview[Index].setText(getApplicationContext().getString(R.string.AppMyprofile_Mobile)+" "+FChildDetailsArr[2]+"  "+getApplicationContext().getString(R.string.AppMyprofile_Pin)+" "
										+ FChildDetailsArr[3]);
					         }else{
					        	 Mobnotxtview[Index].setText(getApplicationContext().getString(R.string.AppMyprofile_Mobile)+" "+FChildDetailsArr[2]);
					         }
							//setting textview layout
							rowlayout.addView(Mobnotxtview[Index]);
							// relative layout to for Update, Delete
							RelativeLayout layouth = new RelativeLayout(EditDelmobileActivity.this);
							// Create Button for Update
							int layoutwidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
									80  , getResources().getDisplayMetrics());
							// 80x35 dp is converted to pixels for this screen's density. For
							// example, 80 dp at density 2.0 is 160 px. The same size is used for
							// both buttons.
							int layoutheight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
									35  , getResources().getDisplayMetrics());
							RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(layoutwidth, layoutheight);
							// setMargins takes raw pixels, so this 20 px left inset does not scale
							// with density.
							rlp.setMargins(20, 5, 0, 15);
							// buttonStyleSmall is passed as the default style attribute so the
							// button gets the platform's small-button look.
							Updatebutton[Index]= new Button(EditDelmobileActivity.this,null,android.R.attr.buttonStyleSmall);
							//set widgets layout
							Updatebutton[Index].setLayoutParams(rlp);
							Updatebutton[Index].setText(getApplicationContext().getString(R.string.AppEditDelMobile_Savebtn));
							Updatebutton[Index].setId(Index); 
							Updatebutton[Index].setBackgroundColor(Color.WHITE);
							Updatebutton[Index].setTextColor(Color.parseColor("#084A8C"));
							layouth.addView(Updatebutton[Index]);
							// on click listener
							Updatebutton[l].setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							        if(Updatebutton[Index].getId()==v.getId()){
							        	// An empty name is refused with a toast, and no request is
							        	// sent.
							        	if(Nametxtview[Index].getText().toString().equals("")){
										     //Name text cannot be empty
										     Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.AppEditDelMobile_CNameValidationAlert), Toast.LENGTH_SHORT).show();
								      }
								      else 
								      {
							            // The child id gets the same character shift as the parent
							            // id, and the new name is URL-encoded so spaces and
							            // symbols survive in the query string.
							            String urlstr_save = "https://service.example/trackappretpaddedmob.aspx?action=save&parentid="+EditDelmobileActivity.encryptString(Childids.get(Index))+"&childname="+URLEncoder.encode(Nametxtview[Index].getText().toString());
										// The save request runs on its own thread. Only the
										// response code is checked, and the body is never read.
										new Thread(new Runnable() {
											@Override
											public void run() {
										try {
											URL saveobj = new URL(urlstr_save);
											HttpURLConnection connsave = (HttpURLConnection) saveobj.openConnection();
											int savecode = connsave.getResponseCode();
											connsave.disconnect();
											if (savecode == HttpURLConnection.HTTP_OK) {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
												// update alert
												Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.AppEditDelMobile_UpdateAlert), Toast.LENGTH_LONG).show();
												//refresh activity
												Intent intent = getIntent();
												// finish followed by startActivity with the same
												// intent rebuilds this screen, so the list is
												// fetched again. overridePendingTransition(0, 0)
												// hides the swap.
												intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
												intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
												finish();
												startActivity(intent);
												overridePendingTransition(0, 0);
												SharedPreferences PCSavesettings = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
									    		SharedPreferences.Editor PCSaveStatuseditor = PCSavesettings.edit();
												// Written after the relaunch is requested. This
												// still works because the editor does not depend on
												// the finishing activity's views.
												PCSaveStatuseditor.putInt("SavedCount", 1);
												PCSaveStatuseditor.commit();
													}
												});
											}

										} catch (MalformedURLException e) {
											// Failed saves are only logged, so the user gets no
											// toast in that case.
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
											}
										}).start();
								      }
							        }
							    }
							});
						
							
							// Creating Button for Delete
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutwidth, layoutheight);
							// The Delete button sits 120 dp from the left edge. That is past the
							// Update button's 20 px margin plus its 80 dp width, so the two
							// buttons do not overlap inside the RelativeLayout.
							int Btndis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
									120  , getResources().getDisplayMetrics());
							lp.setMargins(Btndis, 5, 0, 15);
							Deletebutton[Index]= new Button(EditDelmobileActivity.this,null,android.R.attr.buttonStyleSmall);
							//set widgets layout
							Deletebutton[Index].setLayoutParams(lp);
							Deletebutton[Index].setText(getApplicationContext().getString(R.string.AppEditDelMobile_Delbtn));
							Deletebutton[Index].setId(Index); 
							Deletebutton[Index].setBackgroundColor(Color.WHITE);
							Deletebutton[Index].setTextColor(Color.parseColor("#084A8C"));
							// on click listener
							Deletebutton[l].setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							        if(Deletebutton[Index].getId()==v.getId()){
							        	//Confirmation
										 AlertDialog.Builder builder = new AlertDialog.Builder(EditDelmobileActivity.this);
										// Deletion runs only after the user confirms.
										// setCancelable(false) means the dialog can only be closed
										// with one of its two buttons.
										builder.setMessage(getApplicationContext().getString(R.string.AppEditDelMobile_DelConfAlertstr))
												.setCancelable(false)
												.setTitle(getApplicationContext().getString(R.string.AppMyprofile_Confirmation))
												.setNegativeButton(getApplicationContext().getString(R.string.AppParentMainScreen_GPSAlertNoBtn),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																// Choosing No just closes the dialog, and no request
																// is made.
																dialog.cancel();
															}
														})
												.setPositiveButton(getApplicationContext().getString(R.string.AppParentMainScreen_GPSAlertYesBtn),
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																//deleting number								
												                String urlstr_del = "https://service.example/trackappretpaddedmob.aspx?action=removed&parentid="+EditDelmobileActivity.encryptString(Childids.get(Index));
																// The removal request, like save, runs on its own
																// thread and only checks for 200 before relaunching
																// the screen.
																new Thread(new Runnable() {
																	@Override
																	public void run() {
																try {
																	URL delobj = new URL(urlstr_del);
																	HttpURLConnection conndel = (HttpURLConnection) delobj.openConnection();
																	int deletecode = conndel.getResponseCode();
																	conndel.disconnect();
																	if (deletecode == HttpURLConnection.HTTP_OK) {
																		runOnUiThread(new Runnable() {
																			@Override
																			public void run() {
																		
																		//refresh activity
																		Intent intent = getIntent();
																		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
																		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
																		finish();
																		startActivity(intent);
																		overridePendingTransition(0, 0);
																			}
																		});
																	}

																} catch (MalformedURLException e) {
																	e.printStackTrace();
																} catch (IOException e) {
																	e.printStackTrace();
																}
																	}
																}).start();
															}
														});
										// The dialog must be shown before its message view and
										// buttons exist, which is why findViewById and getButton
										// come after show.
										AlertDialog alert = builder.create();
										alert.show();
										TextView textViewmessage = (TextView) alert
												.findViewById(android.R.id.message);
										textViewmessage.setTypeface(face);
										Button nobtn = alert
												.getButton(DialogInterface.BUTTON_NEGATIVE);
										// Both buttons are null-checked before they are restyled
										// with the shared button shape and white text.
										if (nobtn != null) {
											
											nobtn.setBackgroundDrawable(getResources()
													.getDrawable(R.drawable.insidebtnshape));
											nobtn.setTextColor(Color.WHITE);
										}
										Button yesbtn = alert
												.getButton(DialogInterface.BUTTON_POSITIVE);
										if (yesbtn != null) {
											
											yesbtn.setBackgroundDrawable(getResources()
													.getDrawable(R.drawable.insidebtnshape));
											yesbtn.setTextColor(Color.WHITE);
										}
										//confirmation end
							        }
							    }
							});
							// setting up widget layout			
							layouth.addView(Deletebutton[Index]);
							// Each card holds, in order, the name field, the mobile text and the
							// button bar, and cards are added in record order.
							rowlayout.addView(layouth);
							layout.addView(rowlayout);
							} 
				          }else{
				        	  //saving data in preferances
				        	  SharedPreferences.Editor PCCounteditor = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE).edit();
				    			//for retriving counts
				    			PCCounteditor.putInt("AchildCount", 0);
				    			// Both child counts are reset before finish, so other screens see
				    			// zero children.
				    			PCCounteditor.putInt("PchildCount", 0);
				    			PCCounteditor.commit();
				        	  finish();
				          }
			            	}
			            });
			       	   }else{
			       		   //Please try again message
			       		 showToast(R.string.NoResponse);
			       	   }
					// Runs for both success and non-200 responses. The UI runnable uses only the
					// buffer already read, so disconnecting here does not affect it.
					conn.disconnect();

				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					// An I/O failure, such as a timeout or refused connection, shows the same
					// retry toast as a non-200 reply.
					e1.printStackTrace();
					showToast(R.string.NoResponse);
				}
		  }else{
			//Network connection message
			  showToast(R.string.NetconnectioncheckAlert);
		  }
				}
			}).start();
		}
		// Shows a short message from any thread
		void showToast(final int resId) {
			// Posts to the UI thread so the worker threads above can call this directly.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), getApplicationContext().getString(resId), Toast.LENGTH_SHORT).show();
				}
			});
		}
		/**
		 * Blocking: opens a real connection, so it must be called from a worker thread. It returns
		 * true only when a network is active and a request to a fixed public URL answers 200; any
		 * other code or an exception gives false.
		 */
		public boolean isInternetOn() {
			boolean isOnline = false;
		boolean isConnected = false;

		ConnectivityManager cm = (ConnectivityManager) getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network means the method returns false without trying the request.
		isConnected = activeNetwork != null
		                           && activeNetwork.isConnectedOrConnecting();

		if(isConnected){
				try {
										URL url = new URL("https://www.google.com/");
										
										//Ping Google
										HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
										urlc.setRequestProperty("User-Agent", "test");
										urlc.setRequestProperty("Connection", "close");
										// A 1-second connect timeout keeps the check short when
										// the network is unreachable. No read timeout is set.
										urlc.setConnectTimeout(1000);
										urlc.connect();
										
										int codeGoogle = urlc.getResponseCode();
										urlc.disconnect();
										
										if (codeGoogle == HttpURLConnection.HTTP_OK) {
												isOnline=true;
												return isOnline;
										}else{
									    return isOnline;
										}
					} catch (MalformedURLException e1) {
									return isOnline;
					} catch (IOException e) {
									return isOnline;
					}
		}else {
					return isOnline;
		}
		}
		
		// cancel button
		public void cancelbtn_submit(View v) {
			// Closes the screen without saving; the layout is expected to point a button's onClick
			// at this method.
			finish();
		}
		public static void buttonEffect(View button){
		    // On press the view fades in from 30% to full opacity over 100 ms, and on release it
		    // is just redrawn.
		    button.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            switch (event.getAction()) {
		                case MotionEvent.ACTION_DOWN: {
		                    AlphaAnimation alphaUp = new AlphaAnimation(0.3f, 1.0f);
		                    alphaUp.setDuration(100);
		                    v.setAnimation(alphaUp);
		                    v.invalidate(); 
		                    break;
		                }
		                case MotionEvent.ACTION_UP: {
		                	v.invalidate(); 
		                    break;
		                }
		            }

		            // Returning false leaves the touch unconsumed, so normal click handling still
		            // runs after the animation.
		            return false;
		        }
		    });
		}
		// Shifts each character by 7 to obfuscate ids sent in URLs
		private static String encryptString(String str) {
			String ENStr = "";
			// Adds 7 to every character's code. For example, "ab" becomes "hi", because 'a'+7 is
			// 'h' and 'b'+7 is 'i'. An empty input returns an empty string.
			for (int i = 0; i < str.length(); i++) {
				// Compares by reference: it is true only while ENStr is still the original empty
				// literal. After the first character ENStr is a new string, so the later
				// characters are appended.
				if (ENStr != "") {
					ENStr += (char) (str.charAt(i) + 7);
				} else {
					ENStr = Character.toString((char) (str.charAt(i) + 7));

				}
			}
			return ENStr;
		}
		@Override
		protected void onResume() {
			super.onResume();

		}

		@Override
		public void onPause() {

			super.onPause();

		}

		@Override
		protected void onStart() {
			super.onStart();
			try {
				// Reports this screen's start to analytics, swallowing any failure; onStop reports
				// the matching stop.
				GoogleAnalytics.getInstance(this).reportActivityStart(this);
			} catch (Exception e) {

			}
		}

		@Override
		protected void onStop() {
			super.onStop();
			try {
				GoogleAnalytics.getInstance(this).reportActivityStop(this);
			} catch (Exception e) {

			}
		}
	}
