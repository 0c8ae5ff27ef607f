/*
 * Lists videos gathered from three channel feeds in a scrollable table, two columns per row: a
 * thumbnail and a title with its duration. Two seconds after creation a one-shot timer starts a
 * WorkTask with "Start" on the UI thread and creates the CmsWorker. The task checks the network,
 * loads fonts, picks a screen scale factor, and calls promesajKlipove, which fetches a page from
 * each feed and interleaves the entries into the shared video list. onPostExecute then calls
 * prikazklipova to build the rows. A "load more" image reruns the task with "LoadMore", which
 * fetches the next page and appends only the new rows; the counters trenutnoPrikaz,
 * pomerajZaPrikaz and kanalUkupnoMax carry that state from the fetch to the rendering.
 */
package com.elmeza.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Registers itself as the scroll listener in onCreate, so onScrollChanged drives the fade-in of
 * thumbnails.
 */
public class BassFishingActivity extends Activity implements
		ScrollViewListener {

	TableLayout tabela;
	int visina;
	/**
	 * Per-channel video lists, filled by promesajKlipove; add(i, v) inserts, so after a later
	 * fetch positions 0 to brojKanala-1 hold the newest batch and older lists shift further back.
	 */
	ArrayList<ArrayList<Video>> klipovi;
	int nasaReklama = 0;
	public String[] akcije;
	CmsWorker cw;
	TextView loadingT;
	LinearLayout loadingL;
	LinearLayout reklamaDole;
	LinearLayout reklamaGore;
	ProgressDialog dialog;
	AlertDialog.Builder builder;
	AlertDialog alert;
	LinearLayout header;
	LinearLayout content;
	Typeface tf, tf1;
	RelativeLayout main;
	/**
	 * Divisor for pixel sizes, chosen from screen width in the Start task: 180 / 1.5 gives a 120
	 * px thumbnail cell on a 320 px wide screen.
	 */
	double faktor;
	double faktorReklame;

	/**
	 * Forwarded to PlayVideo under the "flash" key.
	 */
	boolean flashInstalled = false;
	ObservableScrollView scrollView1;

	int mobfoxLoad = 0;

	/**
	 * Set to 1 when a video is opened and back to 0 in onActivityResult.
	 */
	int gledamKlip = 0;
	/**
	 * Counts video taps; the count is handed to CmsWorker each time PlayVideo returns.
	 */
	int akcija = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		builder = new AlertDialog.Builder(this);
		// Shared alert for network and parse failures; its only button finishes the activity.
		builder.setMessage(
				"Please check your internet connection and try again")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								BassFishingActivity.this.finish();
							}
						});

		loadingL = (LinearLayout) findViewById(R.id.loadingL);
		loadingT = (TextView) findViewById(R.id.loadingT);
		// tf is only assigned later by the Start task, so this call still passes null.
		loadingT.setTypeface(tf);
		loadingT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		dialog = new ProgressDialog(BassFishingActivity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);

		tabela = (TableLayout) findViewById(R.id.myTableLayout);
		header = (LinearLayout) findViewById(R.id.heder);// naslov

		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollview);
		scrollView1.setScrollViewListener(this);

		// reklame
		reklamaDole = (LinearLayout) findViewById(R.id.reklameDole);
		reklamaGore = (LinearLayout) findViewById(R.id.reklameGore);

		content = (LinearLayout) findViewById(R.id.content);
		main = (RelativeLayout) findViewById(R.id.main);
		// Timer
		final Timer timer = new Timer();
		// TimerTask runs on the timer's own thread, so the AsyncTask and the CmsWorker views are
		// started through runOnUiThread.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// The same array is read by WorkTask.onPreExecute, and load-more later overwrites
				// element 0 with "LoadMore".
				akcije = new String[1];
				akcije[0] = "Start";
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new WorkTask().execute(akcije);
						cw = new CmsWorker(BassFishingActivity.this, main,
								reklamaGore, reklamaDole, 1, 0);

					}
				});
				// The one task has run, so the timer's thread ends.
				timer.cancel();
			}
		};
		timer.schedule(timerTask, 2000);

	}

	/**
	 * Called from doInBackground, off the UI thread; returns false with no active connection,
	 * otherwise whatever the HTTP probe returns.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) {
			return false;
		}
		return testHTTP();
	}

	/**
	 * Any HTTP response, whatever its status, counts as online; only an exception returns false,
	 * after first posting the alert to the UI thread.
	 */
	boolean testHTTP() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpUriRequest request = new HttpPost("http://www.google.com");
		try {
			httpclient.execute(request);
			return true;
		} catch (ClientProtocolException e) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Showing a dialog on a finishing activity would fail, so the alert is skipped
					// then.
					if (!BassFishingActivity.this.isFinishing()) {
						dialog.dismiss();
						alert = builder.create();
						alert.show();
					}
				}
			});

		} catch (IOException e) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!BassFishingActivity.this.isFinishing()) {
						dialog.dismiss();
						alert = builder.create();
						alert.show();
					}
				}
			});

		} finally {
			// Runs on both the success and failure paths, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
		return false;
	}

	/******************* PROMESAJ KLIPOVE **********************/
	int trenutnoPrikaz;
	String[] kanali;
	int brojKanala;
	int[] brojKlipova;
	/**
	 * Page size requested from each channel; index is the 1-based start position of the next page.
	 */
	int poKanalu;
	int index;
	MyXMLHandler myXMLHandler;
	ArrayList<Video> video = new ArrayList<Video>();
	int kanalUkupno;
	int sirina;
	int pomerajZaPrikaz;
	int size;

	SAXParserFactory spf;
	SAXParser sp;
	XMLReader xr;
	int kanalUkupnoMax;

	/**
	 * Runs on the background thread and needs kanali, brojKlipova, klipovi and xr set up by the
	 * Start branch first. Each channel is fetched and parsed in turn; a failure shows the alert
	 * and the loop moves on to the next channel.
	 */
	public void promesajKlipove() {
		pomerajZaPrikaz = 0;
		kanalUkupnoMax = 0;

		int najviseKlipova = 0;
		for (int i = 0; i < kanali.length; i++) {
			try {

				URL sourceUrl = new URL(

				"http://gdata.youtube.com/feeds/api/users/" + kanali[i]
						+ "/uploads?start-index=" + index + "&max-results="
						+ String.valueOf(poKanalu) + "&v=2&prettyprint=true");

				myXMLHandler = new MyXMLHandler();
				// A new handler per channel, so counts and lists from the previous feed do not
				// carry over into this one.
				xr.setContentHandler(myXMLHandler);// resetuj vrednosti

				xr.parse(new InputSource(sourceUrl.openStream()));

				brojKlipova[i] = myXMLHandler.brojKlipovaUkupno;
				// Reset to 0 at the top of each call, so this holds the combined feed totals from
				// the latest fetch only.
				kanalUkupnoMax = kanalUkupnoMax + myXMLHandler.brojKlipovaUkupno;
				ArrayList<Video> v = myXMLHandler.klipovi;

				// After this removal, size below counts only the entries kept, and trenutnoPrikaz
				// grows by that count.
				if (v.size() > 0)
					v.remove(0);
				// Insertion at i is allowed only while i is at most the current size; if an
				// earlier channel failed in the first load, later channels are left out.
				if (klipovi.size() >= i)
					klipovi.add(i, v);

				size = v.size();
				trenutnoPrikaz = trenutnoPrikaz + size;
				if (najviseKlipova < size)
					najviseKlipova = size;
			} catch (MalformedURLException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alert = builder.create();
						alert.show();
					}
				});
				e.printStackTrace();
			} catch (IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alert = builder.create();
						alert.show();
					}
				});
				e.printStackTrace();
			} catch (SAXException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						alert = builder.create();
						alert.show();
					}
				});
				e.printStackTrace();
			}

		}// for

		// klipovi se uzimaju naizmenicno po kanalima, po indeksu
		index = index + poKanalu;
		// Interleaves by position: with channel lists of 3, 2 and 3 entries the order is c0[0],
		// c1[0], c2[0], c0[1], c1[1], c2[1], c0[2], c2[2]; pomerajZaPrikaz counts what this call
		// appended.
		for (int j = 0; j < najviseKlipova; j++) {
			for (int p = 0; p < brojKanala; p++) {

				// A channel whose feed failed has no list, so the lists end before brojKanala.
				if (p >= klipovi.size())
					break;
				if (p > -1) {
					// dohvati isti klip po kanalu
					if (klipovi.get(p).size() > j) {
						j = (j > klipovi.get(p).size() ? klipovi.get(p).size() - 1
								: j);

						if (j > -1) {
							video.add(klipovi.get(p).get(j));
							pomerajZaPrikaz = pomerajZaPrikaz + 1;
						}
					}
				}
			}// p

		}// j

	}

	ImageView loadmore;
	int load;
	int klikNaLoad;

	/**
	 * Runs on the UI thread and builds one TableRow for each video from start to the end of the
	 * list, then adds a load-more image if more entries remain; any exception stops the remaining
	 * rows and shows the alert.
	 */
	public void prikazklipova(final ArrayList<Video> video) {

		try {

			// klikNaLoad is 0 for the first render, which resets the layout and clears the table;
			// load = 1 turns on the scroll fade-in.
			if (klikNaLoad == 0) {
				load = 1;

				scrollView1.setPadding(0, 0, 0, 0);

				header.setVisibility(View.VISIBLE);

				reklamaDole.setVisibility(View.VISIBLE);

				reklamaGore.setVisibility(View.VISIBLE);
				main.setBackgroundResource(R.drawable.bg);

				tabela.removeAllViews();
			}
			// Pixel sizes scale by faktor: a width of 500 px or more gives 180 / 0.73 = 246 px, a
			// width of 240 px or less gives 90 px.
			sirina = (int) (180 / faktor);
			visina = (int) (130 / faktor);

			// prikazuju se samo klipovi koji su dodati poslednjim ucitavanjem
			int start = trenutnoPrikaz - pomerajZaPrikaz;

			for (int i = start; i < video.size(); i++) {
				final int p = i;
				final TableRow tr = new TableRow(BassFishingActivity.this);
				TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				int leftMargin = 0; // px
				int topMargin = (int) (10 / faktor); // px
				int rightMargin = 0;
				int bottomMargin = 0;
				tableRowParams.setMargins(leftMargin, topMargin, rightMargin,
						bottomMargin);
				tr.setLayoutParams(tableRowParams);
				tr.setBackgroundResource(R.drawable.field);

				RelativeLayout prvaKG = new RelativeLayout(
						BassFishingActivity.this);
				TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(sirina, visina);
				prvaKG.setLayoutParams(layoutParams);
				prvaKG.setPadding(0, 0, 0, 0);

				RelativeLayout prvaK = new RelativeLayout(
						BassFishingActivity.this);
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				prvaK.setLayoutParams(layoutParams1);

				final WebView myWebView = new WebView(BassFishingActivity.this);
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				myWebView.setLayoutParams(layoutParams2);

				// The thumbnail is drawn as an HTML image with negative margins, so its edges are
				// cropped inside the cell.
				String thumbHtml = "<img src='"
						+ video.get(i).thumb
						+ "' width='171' height='128' style='margin-left:-20px;margin-top:-25px'/>";
				myWebView.loadData(thumbHtml, "text/html", "utf-8");
				myWebView.getSettings().setJavaScriptEnabled(false);
				myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						false);
				myWebView.getSettings().setPluginsEnabled(false);
				myWebView.getSettings().setSupportMultipleWindows(false);
				myWebView.getSettings().setSupportZoom(false);
				myWebView.setVerticalScrollBarEnabled(false);
				myWebView.setHorizontalScrollBarEnabled(false);

				// Returning true consumes every touch event so the WebView itself never scrolls;
				// only ACTION_UP opens PlayVideo with request code 1.
				myWebView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							Bundle sendBundle = new Bundle();
							gledamKlip = 1;
							akcija++;
							myWebView.playSoundEffect(SoundEffectConstants.CLICK);
							sendBundle.putString("value", video.get(p).id);
							sendBundle.putString("link", video.get(p).link);
							sendBundle.putBoolean("flash", flashInstalled);
							Intent i = new Intent(BassFishingActivity.this,
									PlayVideo.class);
							i.putExtras(sendBundle);
							startActivityForResult(i, 1);
							break;

						default:
							break;
						}
						return true;
					}

				});

				prvaK.addView(myWebView);

				prvaKG.addView(prvaK);
				tr.addView(prvaKG);
				// druga kolona
				LinearLayout drugaK = new LinearLayout(
						BassFishingActivity.this);
				drugaK.setOrientation(LinearLayout.VERTICAL);
				TableRow.LayoutParams layoutParams2kol = new TableRow.LayoutParams(
						(int) (300 / faktor), TableRow.LayoutParams.WRAP_CONTENT);
				drugaK.setLayoutParams(layoutParams2kol);
				drugaK.setPadding((int) (20 / faktor), (int) (10 / faktor), 0,
						0);

				TextView naslovT = new TextView(BassFishingActivity.this);
				naslovT.setText(video.get(i).name);
				naslovT.setTextColor(Color.WHITE);// boja
				naslovT.setTypeface(tf);
				naslovT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				naslovT.setEllipsize(TextUtils.TruncateAt.END);
				naslovT.setPadding(0, 0, 20, 0);

				drugaK.addView(naslovT);

				TextView vremeT = new TextView(BassFishingActivity.this);
				// Duration is whole seconds: 125 gives min 2 and remainder 5, shown as "2:05"; a
				// non-numeric value throws into the outer catch.
				int sekInt = Integer.parseInt(video.get(i).duration);
				int min = sekInt / 60;
				sekInt = sekInt - min * 60;
				String vreme = null;
				if (sekInt >= 10) {
					vreme = String.valueOf(min) + ":" + String.valueOf(sekInt);
				} else {
					vreme = String.valueOf(min) + ":" + "0"
							+ String.valueOf(sekInt);
				}
				vremeT.setText(vreme);
				vremeT.setTextColor(Color.parseColor("#F0BB1D"));// boja
				vremeT.setPadding(0, (int) (40 / faktor), 0, 0);
				vremeT.setTypeface(tf1);
				vremeT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

				drugaK.addView(vremeT);
				tr.addView(drugaK);

				// Same handler as the thumbnail, so a tap anywhere on the row opens the clip.
				tr.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							tr.playSoundEffect(SoundEffectConstants.CLICK);
							Bundle sendBundle = new Bundle();
							gledamKlip = 1;
							akcija++;

							sendBundle.putString("value", video.get(p).id);
							sendBundle.putString("link", video.get(p).link);
							sendBundle.putBoolean("flash", flashInstalled);
							Intent i = new Intent(BassFishingActivity.this,
									PlayVideo.class);
							i.putExtras(sendBundle);
							startActivityForResult(i, 1);
							break;
						default:
							break;
						}
						return true;
					}

				});

				tabela.addView(tr);

			}// for sve video tumbnaile

			// LOAD MORE
			if (trenutnoPrikaz < kanalUkupnoMax) {
				loadmore = new ImageView(BassFishingActivity.this);
				loadmore.setImageResource(R.drawable.loadmore);
				TableRow.LayoutParams l = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);
				loadmore.setLayoutParams(l);

				loadmore.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						// Setting klikNaLoad on press pauses the scroll animation and makes the
						// next render append; a cancelled touch resets it.
						case MotionEvent.ACTION_DOWN:
							klikNaLoad = 1;
							loadmore.playSoundEffect(SoundEffectConstants.CLICK);
							loadmore.setImageResource(R.drawable.loadmoresel);
							break;
						case MotionEvent.ACTION_CANCEL:
							klikNaLoad = 0;
							loadmore.setImageResource(R.drawable.loadmore);
							break;
						case MotionEvent.ACTION_UP:
							// The count is checked again on release before akcije is switched to
							// "LoadMore" and a new task starts.
							if (trenutnoPrikaz < kanalUkupnoMax) {

								klikNaLoad = 1;

								akcije[0] = "LoadMore";
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										new WorkTask().execute(akcije);
									}
								});
							}
							break;

						default:
							break;
						}
						return true;
					}

				});

				tabela.addView(loadmore);
			}

		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					alert = builder.create();
					alert.show();

				}
			});
		}

	}

	/**
	 * Returns 1 after the first load, 2 after load-more, and -1 when offline or for any other
	 * action; fields set in doInBackground are read on the UI thread in onPostExecute.
	 */
	class WorkTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... akcije) {
			if (!isOnline()) {
				return -1;
			} else {
				if (akcije[0].equals("Start")) {
					// TIPOGRAFIJA
					tf = Typeface.createFromAsset(getAssets(), "font.ttf");
					tf1 = Typeface.createFromAsset(getAssets(), "fontbold.ttf");

					// Fixed milestones, shown as percentages by onProgressUpdate.
					publishProgress(7);
					brojKanala = 3;
					poKanalu = 10;
					index = 1;
					kanali = new String[brojKanala];
					brojKlipova = new int[brojKanala];
					klipovi = new ArrayList<ArrayList<Video>>(brojKanala);
					kanali[0] = "samplechannel1";
					kanali[1] = "samplechannel2";
					kanali[2] = "samplechannel3";
					publishProgress(11);
					try {
						// One reader is built here and reused by promesajKlipove for every channel
						// and every later load.
						spf = SAXParserFactory.newInstance();
						sp = spf.newSAXParser();
						xr = sp.getXMLReader();

					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}
					// PROVERA FLASH PLAYERA
					publishProgress(16);
					try {
						// flashInstalled becomes true only when the package lookup succeeds.
						ApplicationInfo info = getPackageManager()
								.getApplicationInfo(
										"com.adobe.flashplayer", 0);
						if (info != null) {
							flashInstalled = true;
						}
					} catch (PackageManager.NameNotFoundException e) {
						flashInstalled = false;
					}
					publishProgress(20);

					// velicina ekrana
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int width = metrics.widthPixels;

					// Width buckets: 500 px or more gives 0.73, 480 to 499 gives 1, 241 to 479
					// gives 1.5, and 240 or less gives 2; the last test always holds once reached.
					if (width >= 500) {
						faktor = 0.73;
						faktorReklame = 1.5;
					} else if (width >= 480) {
						faktor = 1;
						faktorReklame = 1.5;
					} else if (width > 240) {
						faktor = 1.5;
						faktorReklame = 0.6666;
					} else if (width <= 240) {
						faktor = 2;
						faktorReklame = 0.375;
					}
					publishProgress(27);

					publishProgress(78);
					publishProgress(82);
					promesajKlipove();

					publishProgress(100);
					return 1;
				} else if (akcije[0].equals("LoadMore")) {
					promesajKlipove();
					return 2;
				} else {
					return -1;
				}

			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			loadingT.setText("Loading ... " + String.valueOf(progress[0]) + " "
					+ "%");
		}

		@Override
		protected void onPreExecute() {

			// Reads the activity's akcije field, which is the same array passed to execute.
			if (akcije[0].equals("Start")) {
				loadingL.setVisibility(View.VISIBLE);
			} else if (akcije[0].equals("LoadMore")) {

				dialog.show();
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {
				tabela.removeAllViews();
				prikazklipova(video);
			}
			if (result == 2) {
				// The old load-more image is removed so the appended rows and any new button land
				// at the bottom; klikNaLoad is reset only after rendering so that render appends
				// instead of clearing.
				tabela.removeView(loadmore);
				prikazklipova(video);
				klikNaLoad = 0;
				dialog.dismiss();

			} else if (result == -1) {

				alert = builder.create();
				alert.show();

			}
		}
	}

	/**
	 * Fades in thumbnails only after the first render and while no load-more press is pending. It
	 * walks the first trenutnoPrikaz children and compares each row's hit rect with the visible
	 * scroll window. When scrolling up, the first visible row animates. Because the check uses the
	 * previous row's state, every row from the second hidden row below the visible block onward
	 * animates too.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {

		if (klikNaLoad == 0 && load == 1) {
			Animation a = new AlphaAnimation(0.00f, 1.00f);
			a.setDuration(700);

			boolean nadjenVidljiv = false;
			boolean prethodniVidljiv = true;
			Rect scrollBounds;
			for (int i = 0; i < trenutnoPrikaz; i++) {
				TableRow red = (TableRow) tabela.getChildAt(i);
				// getChildAt returns null past the last child, which happens when fewer rows exist
				// than trenutnoPrikaz.
				if (red != null) {
					RelativeLayout prvaKG = (RelativeLayout) red.getChildAt(0);
					Rect hitRect = new Rect();

					red.getHitRect(hitRect);

					scrollBounds = new Rect(scrollView.getScrollX(),
							scrollView.getScrollY(), scrollView.getScrollX()
									+ scrollView.getWidth(),
							scrollView.getScrollY() + scrollView.getHeight());
					if (!prethodniVidljiv && nadjenVidljiv) {
						prvaKG.startAnimation(a);
					}

					if (Rect.intersects(scrollBounds, hitRect)) {
						if (y < oldy && !nadjenVidljiv) {
							prvaKG.startAnimation(a);
						}

						nadjenVidljiv = true;
						prethodniVidljiv = true;

					} else {
						prethodniVidljiv = false;
					}
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		gledamKlip = 0;
		cw.postavljanjeInterestial(akcija);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, starts the wall ad, and only if the
		// CmsWorker and its airpush field exist; default handling still follows.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (cw != null && cw.airpush != null) {
				cw.airpush.startSmartWallAd();
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
