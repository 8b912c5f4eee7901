/*
 * Runs the parent sign-up screen. It builds the form with clickable terms and privacy links and
 * offers a device account picker to prefill the email. On submit it checks connectivity, validates
 * the fields and sends the details to a web service. The submit path moves from the UI thread to a
 * worker thread for the connectivity probe, back to the UI thread for validation, then into an
 * AsyncTask for the HTTP call, whose reply is handled on the UI thread. The submit button is
 * disabled when that path starts and every failure branch enables it again. A positive numeric
 * reply stores a session id, writes the app type to a private file and opens the child setup
 * screen.
 */
package com.elsatia.track;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.AccountPicker;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Analytics, ad and account-picker calls sit in empty catch blocks, so a failure in any of them
 * never stops the form from showing.
 */
public class SignupActivity extends Activity {

	Button login_btn, submit_btn, backbtn;
	CheckBox termschkbox;
	EditText txtemail, txtname, txtpwd, txtcpwd, txtpmobile, txtpccode;
	ProgressBar pbar;

	SessionManager session;
	Spinner citizenship;

	/**
	 * The sign-up task overwrites countrycode and imeinumber just before it sends them; simuid is
	 * fixed to "1" in onCreate and sent as psimuid.
	 */
	String countrycode, imeinumber, simuid, countrycallingcode, pnumber;
	String pregstatus = "success";
	/**
	 * Request code passed to startActivityForResult for the account picker, and matched again in
	 * onActivityResult.
	 */
	int ACCOUNT_PICKER_REQUEST_CODE  = 990913;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Status bar colour and the recents-screen task description need API 21 or higher, so
		// older devices skip this block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.Statusbarcolor));

			int color = getResources().getColor(R.color.Statusbarcolor1);
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			ActivityManager.TaskDescription td = new ActivityManager.TaskDescription(null,bm,color);
			setTaskDescription(td);
			bm.recycle();
		}

		setContentView(R.layout.signup);

		// Square brackets mark the terms link, curly braces the privacy link
		TextView myTextView = (TextView)findViewById(R.id.termcondtextView);
		String myString=getString(R.string.AppSignup_termscondtxt);
		// Precondition: each marker appears once and the bracket pair comes before the brace pair,
		// because the span offsets below assume exactly that order.
		int startBracket = myString.indexOf("[");
		int endBracket = myString.indexOf("]");
		int startBrace = myString.indexOf("{");
		int endBrace = myString.indexOf("}");
		myTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// All four marker characters are stripped before the text is set, which shifts every later
		// index left by one for each removed marker.
		myString = myString.replace("{", "");
		myString = myString.replace("}", "");
		myString = myString.replace("]", "");
		myString = myString.replace("[", "");

		myTextView.setText(myString, BufferType.SPANNABLE);

		Spannable mySpannable = (Spannable) myTextView.getText();
		ClickableSpan myClickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				callterms();
			}

		};

		// The link text began at startBracket+1 and ended before endBracket; after "[" is removed
		// the span is startBracket to endBracket-1. For "Accept [Terms] and {Privacy}" the
		// brackets sit at 7 and 13, giving span 7 to 12, which is "Terms" in the stripped text.
		mySpannable.setSpan(myClickableSpan, startBracket, endBracket-1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan myPrivacyClickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				callprivacy();
			}

		};

		// Three markers ("[", "]", "{") come before the privacy text, so both ends move left by
		// three from startBrace+1 and endBrace. In the same example the braces sit at 19 and 27,
		// giving span 17 to 24, which is "Privacy".
		mySpannable.setSpan(myPrivacyClickableSpan, startBrace-2, endBrace-3,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		try{
			Tracker mTracker = ((AnalyticsApplication)getApplication()).getDefaultTracker();
			mTracker.setScreenName("SignUp");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		catch(Exception e){}



		pbar = (ProgressBar)findViewById(R.id.signupprogressBar);
		pbar.setVisibility(View.GONE);

		simuid= "1";

		session = new SessionManager(getApplicationContext());

		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		try{
			countrycode = tManager.getSimCountryIso();
		}
		catch(Exception e){
			countrycode="";
		}

		// A null or empty SIM country becomes "", so later string calls on countrycode never
		// receive null.
		if(TextUtils.isEmpty(countrycode)){
			countrycode="";
		}

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float dpi = dm.density;
		// Pixels divided by density gives the size in dp. For 1200x1920 px at density 2 that is
		// 600x960 dp; the smaller side, 600, is above 599, so the screen is locked to landscape.
		float wi = width/dpi;
		float he = height/dpi;
		if(Math.min(wi, he)> 599){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		backbtn = (Button)findViewById(R.id.backbtn);
		submit_btn = (Button)findViewById(R.id.signup_btn);

		SharedPreferences settings = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE); 
		String childaccid = settings.getString("childname", "myname");

		// The back button is hidden only when the stored "childname" value is "my" in any case;
		// the "myname" default keeps it visible.
		if(childaccid.equalsIgnoreCase("my")){
			backbtn.setVisibility(View.GONE);
		}

		txtname = (EditText)findViewById(R.id.parentnametxt);
		// Each field watcher shows its hint icon only while the field is empty and clears it as
		// soon as any text is typed.
		txtname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(txtname.getText().toString().length() == 0){
					txtname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_person, 0, 0, 0);
				}else{

					txtname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		try{
			// The picker is limited to accounts of type "com.google". The chosen name comes back
			// later through onActivityResult, after onCreate has already assigned txtemail.
			Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
			startActivityForResult(intent, ACCOUNT_PICKER_REQUEST_CODE);

		}
		catch(Exception e){}

		txtemail = (EditText)findViewById(R.id.parentemailtxt);
		txtemail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(txtemail.getText().toString().length() == 0){
					txtemail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0);
				}else{

					txtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		txtpwd = (EditText)findViewById(R.id.parentpwdtxt);
		txtpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(txtpwd.getText().toString().length() == 0){
					txtpwd.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_key, 0, 0, 0);
				}else{

					txtpwd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		txtpmobile = (EditText)findViewById(R.id.parentmobiletxt);
		txtpmobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if(txtpmobile.getText().toString().length() == 0){
					txtpmobile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0);
				}else{

					txtpmobile.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		findEntryFields();

		try{
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch(Exception e){}

	}

	/**
	 * Each CountryCodes entry is split at its comma into a calling code and an ISO country. The
	 * first entry whose ISO part matches the upper-cased SIM country wins, so an entry like
	 * "91,IN" returns "91" for a SIM country of "in". If nothing matches, the result is "".
	 */
	String GetCountrycallingCode() {

		String CountrycallingCode = "";

		// Look up the calling code for the SIM's country
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		String CountryID = manager.getSimCountryIso().toUpperCase();

		String[] countryCodes = this.getResources().getStringArray(R.array.CountryCodes);

		for (int i = 0; i < countryCodes.length; i++) {

			String[] codeAndCountry = countryCodes[i].split(",");

			if (codeAndCountry[1].trim().equals(CountryID.trim())) {
				CountrycallingCode = codeAndCountry[0];
				break;
			}
		}

		return CountrycallingCode;
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
			// Cancelled pickers and other request codes are ignored. On success the name is put in
			// the email field and also saved as "useremailid" in the shared preferences file.
			if (requestCode == ACCOUNT_PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
				String emailAddress = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				if(emailAddress != ""){
					txtemail.setText(emailAddress);
					txtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				SharedPreferences settings = getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("useremailid", emailAddress);
				editor.commit();

			}
	}

	/**
	 * Looks up the four entry fields again from the current layout, so the fields point at the
	 * views that validation and submission read.
	 */
	private void findEntryFields(){
		txtname = (EditText)findViewById(R.id.parentnametxt);
		txtemail = (EditText)findViewById(R.id.parentemailtxt);
		txtpwd = (EditText)findViewById(R.id.parentpwdtxt);
		txtpmobile = (EditText)findViewById(R.id.parentmobiletxt);
	}

	/**
	 * Opens the terms screen without finishing this one, so going back returns to a form that
	 * still holds the typed data. REORDER_TO_FRONT reuses an existing instance instead of stacking
	 * a new one.
	 */
	public void callterms() {
		Intent startNewActivityOpen = new Intent(this,TermsnConditionActivity.class);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startNewActivityOpen);
		overridePendingTransition(0, 0);
	}	

	public void callprivacy() {
		Intent startNewActivityOpen = new Intent(this,PrivacyPolicyActivity.class);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startNewActivityOpen);
		overridePendingTransition(0, 0);
	}	

	public void terms_click(View view) {
		Intent startNewActivityOpen = new Intent(this,TermsnConditionActivity.class);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startNewActivityOpen);
		overridePendingTransition(0, 0);
	}

	/**
	 * Unlike the terms links, the back and login handlers finish this activity, so it does not
	 * stay on the back stack behind the screen they open.
	 */
	public void backbtn_click(View view) {
		Intent startNewActivityOpen = new Intent(this,MainActivity.class);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startNewActivityOpen);
		overridePendingTransition(0, 0);
		this.finish();
	}

	public void loginbtn_click(View view) {
		Intent startNewActivityOpen = new Intent(this,LoginActivity.class);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(startNewActivityOpen);
		overridePendingTransition(0, 0);
		this.finish();
	}

	public void signupbtn_click(View view) {

		// The button stays disabled for the whole submit path. Each branch that ends without
		// moving to the next screen enables it again, which prevents a double submission.
		submit_btn.setClickable(false);
		submit_btn.setEnabled(false);

		// The connectivity check pings a server, so it runs off the UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network probe cannot run on the UI thread, so it runs here. Its result is
				// copied into a final local so the UI-thread runnable can read it.
				final boolean online = isInternetOn();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
		if(online){

			// Validation and the toasts that follow touch views, which is why they run inside
			// runOnUiThread.
			if(checkValidation()){

				class SignupAsync extends AsyncTask<String, Void, String>{

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pbar.setVisibility(View.VISIBLE);
						submit_btn.setClickable(false);
						submit_btn.setEnabled(false);
					}

					@Override
					protected String doInBackground(String... params) {
						String results="";

						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

						try{
							// A null device id, or an exception when reading it, both become "",
							// so imeinumber is never null when it is trimmed into the URL.
							imeinumber = tm.getDeviceId();
						}
						catch(Exception e){
							imeinumber="";
						}

						if(TextUtils.isEmpty(imeinumber)){
							imeinumber="";
						}

						try{
							countrycode = tm.getSimCountryIso();
						}
						catch(Exception e){
							countrycode="";
						}

						if(TextUtils.isEmpty(countrycode)){
							countrycode="";
						}

						txtname = (EditText)findViewById(R.id.parentnametxt);
						txtemail = (EditText)findViewById(R.id.parentemailtxt);
						txtpwd = (EditText)findViewById(R.id.parentpwdtxt);
						txtpmobile = (EditText)findViewById(R.id.parentmobiletxt);

						// The mobile number loses its "+" and spaces before it is sent: "+44 7700
						// 900123" becomes "447700900123".
						pnumber = txtpmobile.getText().toString().trim().replace("+", "");

						pnumber = pnumber.replace(" ", "");

						SharedPreferences prefs_pushid = getGCMPreferences(getApplicationContext());
						// If no push registration id is stored, the literal "test" is sent in its
						// place.
						String pushid = prefs_pushid.getString("registration_id", "test");
						String strlang="";
						try{
							strlang = Locale.getDefault().getLanguage();
						}
						catch(Exception e){}
						// Free-text fields are URL-encoded. The language, country code, device id
						// and push id are appended as they are.
						final String urlstr = "https://api.example/trackappdetails_lang.aspx?langauge="+strlang+"&Email="+URLEncoder.encode(txtemail.getText().toString().trim())+"&password="+URLEncoder.encode(txtpwd.getText().toString().trim())+"&country="+ "" +"&countrycode="+countrycode.trim()+"&pimei="+imeinumber.trim()+"&psimuid="+ simuid +"&pmobnumber="+URLEncoder.encode(pnumber)+"&pushid="+pushid.trim()+"&name="+URLEncoder.encode(txtname.getText().toString().trim());

						try{
							StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
							StrictMode.setThreadPolicy(policy);
							URL obj = new URL(urlstr);
							HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
							int responseCode = conn.getResponseCode();

							// The body is read only on HTTP 200. Any other status shows the
							// NoResponse toast on the UI thread and leaves results as "".
							if(responseCode == HttpURLConnection.HTTP_OK){
								try{
									InputStreamReader is = new InputStreamReader(new BufferedInputStream(conn.getInputStream()), "UTF-8");
									int ch;
									StringBuffer sb = new StringBuffer();
									// The body is read one character at a time as UTF-8 into a
									// buffer until end of stream.
									while( ( ch = is.read() ) != -1 ){
										sb.append( (char)ch );
									}
									is.close();
									results = sb.toString();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							else
							{
								// Toasts and view updates must run on the UI thread
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.NoResponse), Toast.LENGTH_SHORT).show();
										submit_btn.setClickable(true);
										submit_btn.setEnabled(true);
									}
								});
							}

							conn.disconnect();

						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Any exception ends here with results still "", which onPostExecute then
						// handles as a non-numeric reply.
						return results;

					}

					@Override
					protected void onPostExecute(String result) {

						String responsestr = result.trim();
						// A reply containing "exist" or "try" counts as a server message. It skips
						// the numeric parse and is shown as a toast.
						boolean emailExists = responsestr.contains("exist");
						boolean tryAgain = responsestr.contains("try");

						int pid=0;

						// Any other reply must parse as an integer. A reply like "1234" sets pid
						// to 1234; an empty or non-numeric reply throws, shows NoResponse and
						// leaves pid at 0.
						if(!(emailExists || tryAgain)){
							try{
								pid = Integer.parseInt(responsestr);
								session.createLoginSession("uid", responsestr);
							}
							catch(Exception e){
								Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.NoResponse), Toast.LENGTH_SHORT).show();
								submit_btn.setClickable(true);
								submit_btn.setEnabled(true);
							}

						}

						pbar.setVisibility(View.GONE);
						submit_btn.setClickable(false);
						submit_btn.setEnabled(false);
						// Only a positive id counts as success. A reply of "0" or "-5" parses, but
						// pid is not above 0, so the raw reply is shown as a toast and the button
						// is enabled again.
						if(pid > 0){

							session.createLoginSession("uid", responsestr);

							FileOutputStream fOut;
							try {
								// Writes "parent" to the private file "mlapptype" and then opens
								// the child setup screen. If the write throws, the navigation
								// inside this try never runs.
								fOut = openFileOutput("mlapptype", Context.MODE_PRIVATE);
								String fdata = "parent";
								fOut.write(fdata.getBytes());
								fOut.close();

								finish();

								Intent startNewActivityOpen = new Intent(SignupActivity.this,PChildActivity.class);
								startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								startNewActivityOpen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(startNewActivityOpen);

								finish();
								overridePendingTransition(0, 0);

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						else{
							Toast.makeText(getBaseContext(), responsestr, Toast.LENGTH_LONG).show();
							submit_btn.setClickable(true);
							submit_btn.setEnabled(true);
						}

					}

				}

				// Both string arguments are ignored by doInBackground; the task reads everything
				// it needs from the fields and the system.
				SignupAsync sa = new SignupAsync();
				sa.execute("","");
			}
			else{
				Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.AppSignup_formerror), Toast.LENGTH_LONG).show();
				submit_btn.setClickable(true);
				submit_btn.setEnabled(true);
			}
		}
		else{
			Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.NetconnectioncheckAlert), Toast.LENGTH_LONG).show();
			submit_btn.setClickable(true);
			submit_btn.setEnabled(true);
		}
					}
				});
			}
		}).start();
	}

	/**
	 * Reads the preferences file named after MainActivity's simple name, which is where
	 * "registration_id" is looked up.
	 */
	private SharedPreferences getGCMPreferences(Context context) {

		// The push registration ID is kept in shared preferences
		return getSharedPreferences(MainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Every check runs even after an earlier one fails. The result is true only when the name,
	 * mobile and password have text, the email is valid, and the password passes the length check.
	 */
	private boolean checkValidation() {
		boolean ret = true;
		if (!Validation.hasText(txtname)) ret = false;
		if (!Validation.isEmailAddress(txtemail, true)) ret = false;
		if (!Validation.hasText(txtpwd)) ret = false;
		if (!Validation.hasText(txtpmobile)) ret = false;
		if (!Validation.chkpwdlength(txtpwd)) ret = false;

		return ret;
	}

	/**
	 * Shifts every character up by 7 code units, so "abc" becomes "hij". The char cast wraps at
	 * 0xFFFF, and an empty input returns "".
	 */
	private static String encryptString(String str) 
	{
		String ENStr="";  
		for(int i=0; i<str.length();i++)
		{
			if(ENStr!=""){

				ENStr =ENStr+(char)(str.charAt(i) +7);

			}else{

				ENStr = Character.toString((char)(str.charAt(i) +7));
			}

		}
		return  ENStr;
	}

	 /**
	  * Returns true only when two tests pass: the active network reports connected or connecting,
	  * and then a request to a public web page returns HTTP 200 within a 1-second connect timeout.
	  * It does network I/O, so callers must run it off the UI thread.
	  */
	 public final boolean isInternetOn() {

			// get Connectivity Manager object to check connection
			boolean isConnected;
			ConnectivityManager connec = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check for network connections
			NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
				isConnected = true;
			} else {
				isConnected = false;
			}
			if (isConnected){
				try {
					URL url = new URL(
							"https://www.google.com/");          
					HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
					urlc.setRequestProperty("User-Agent", "test");
					urlc.setRequestProperty("Connection", "close");
					urlc.setConnectTimeout(1000);
					urlc.connect();
					int code = urlc.getResponseCode();
					urlc.disconnect();
					// Any status other than 200 gives false, and any IOException from connecting
					// or reading the status also gives false.
					return (code == HttpURLConnection.HTTP_OK);
				} catch (IOException e) {
					return false;
				}
			}
			else
			{
				return false;
			} 


	 }

	/**
	 * On press the view fades in from 30% to full opacity over 200 ms. The listener returns false,
	 * so the touch still reaches the view's own click handling.
	 */
	public static void buttonEffect(View button){
		button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						AlphaAnimation alphaUp = new AlphaAnimation(0.3F, 1F);
						alphaUp.setDuration(200);
						v.setAnimation(alphaUp);
						v.invalidate();
						break;
					}
					case MotionEvent.ACTION_UP: {

						v.invalidate();
						break;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		try{
			// Reports this screen's start and stop to the analytics library for session tracking.
			// Any error from the analytics library is ignored.
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}
		catch(Exception e){}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try{
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}
		catch(Exception e){}
	}
}
