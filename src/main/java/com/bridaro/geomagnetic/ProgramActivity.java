/*
 * Shows a forecast as an image above a list of quarter-hour rows, and reloads both when the screen
 * opens, on swipe-to-refresh and from the refresh menu item. Each reload starts two AsyncTasks.
 * One downloads the image into the shared bitmap field. The other downloads an HTML page, cuts it
 * down to its table markup, parses it into a DOM and fills twenty ForecastItem entries for a new
 * ForecastAdapter. The scroll listener reads the same bitmap field, and on Android Q and later the
 * window insets set the paddings.
 */
package com.bridaro.geomagnetic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProgramActivity extends AppCompatActivity {

    ImageView iv_forecast;
    Bitmap bitmap;
    String website;
    /**
     * Base list paddings taken from the layout; the insets listener adds the bottom inset to these
     * fixed values, so repeated inset passes do not make the padding grow.
     */
    int bottomPadding, topPadding;
    /**
     * Replaced with a fresh list by every DownloadWebsite run before parsing starts.
     */
    List<ForecastItem> forecastItems;
    SwipeRefreshLayout mySwipeRefreshLayout;
    ListView lv_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // These flags let content draw behind the status and navigation bars; the listener
            // below pads it back out by the inset sizes.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                    // Set padding for top frame
                    RelativeLayout rl_content = findViewById(R.id.content_frame);
                    rl_content.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);

                    // Set padding for bottom list view
                    if (lv_items.getPaddingBottom() != bottomPadding + insets.getSystemWindowInsetBottom()) {
                        lv_items.setPadding(0, topPadding, 0, bottomPadding + insets.getSystemWindowInsetBottom());
                    }

                    // Consuming the insets stops them from being dispatched on to child views,
                    // which would otherwise apply them again.
                    return insets.consumeSystemWindowInsets();
                }
            });

        }

        // Set toolbar
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Move the title into the toolbar's own text view
        TextView tv_title = toolbar.findViewById(R.id.my_toolbar_title);
        // The title is copied into the custom text view and then cleared from the action bar so it
        // does not show twice.
        tv_title.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mySwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackgroundCard));
        iv_forecast = findViewById(R.id.iv_forecast);
        lv_items = findViewById(R.id.lv_items);
        // Read right after lookup, before any inset has been added, so these hold the layout's own
        // padding.
        bottomPadding = lv_items.getPaddingBottom();
        topPadding = lv_items.getPaddingTop();
        // The two tasks do not wait on each other, so the image may arrive before or after the
        // list.
        new DownloadImage().execute();
        new DownloadWebsite().execute();
        lv_items.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visibleItemCount, int totalItemCount) {
                // With the first visible row index above 1 the header image is cleared; at 0 or 1
                // it shows the downloaded bitmap, or the logo drawable if there is none, e.g.
                // first=2 clears it and scrolling back to first=1 restores it.
                if (first > 1) {
                    iv_forecast.setImageBitmap(null);
                } else {
                    if (bitmap != null) {
                        iv_forecast.setImageBitmap(bitmap);
                    } else {
                        iv_forecast.setImageResource(R.drawable.logo);
                    }
                }
            }
        });
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new DownloadImage().execute();
                        new DownloadWebsite().execute();
                    }
                }
        );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.item_about:
                startActivity(new Intent(getApplicationContext(), InfoActivity.class));
                return true;
            case R.id.item_consent:
                // Writing "none" to "consent" in "PREFS" and then finishing leaves ConsentActivity
                // as the screen in front.
                SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("consent", "none");
                editor.apply();
                startActivity(new Intent(getApplicationContext(), ConsentActivity.class));
                finish();
                return true;
            case R.id.item_policy:
                // Hands the privacy page to whichever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/Documents/privacy.html")));
                return true;
            case R.id.item_refresh:
                new DownloadImage().execute();
                new DownloadWebsite().execute();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Async tasks
    @SuppressLint("StaticFieldLeak")
    private class DownloadImage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the UI thread and overwrites the shared field; a null result leaves the
            // image view as it was and makes the scroll listener fall back to the logo.
            bitmap = NetworkUtils.getBitmapFromURL(getApplicationContext(), Variables.FORECAST_IMAGE_URL);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (bitmap != null) iv_forecast.setImageBitmap(bitmap);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadWebsite extends AsyncTask<Void, Void, Void> {

        // On service starting
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is switched on here and switched off on every path in onPostExecute.
            mySwipeRefreshLayout.setRefreshing(true);
            forecastItems = new ArrayList<>();
            // Twenty placeholders with four quarter-hour slots each, so at most 80 table cells are
            // ever used.
            for (int i = 0; i < 20; i++) {
                forecastItems.add(new ForecastItem(true, true, true, true, "", "", "", "", "", "", "", ""));
            }
        }

        // Surfing the website to grap data
        @Override
        protected Void doInBackground(Void... params) {
            website = NetworkUtils.getWebsiteString(Variables.FORECAST_URL);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mySwipeRefreshLayout.setRefreshing(false);
            // Both markers are required because the substring below would otherwise get an index
            // of -1; a failure shows a toast and keeps the previous adapter.
            if (website == null || !website.contains("<table") || !website.contains("</table>")) {
                Toast.makeText(ProgramActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Keep only the tables part of the page
            website = website.substring(website.indexOf("<table"), website.lastIndexOf("</table>") + 8);
            // Join the tables into one and strip the inline attributes and colors
            website = website.replace("</table><div id=txt>Прогноза за следващите 6 часа</div><table width=100%>", "");
            // These replacements match the page markup literally; any variation in spacing or
            // quoting stays in the string passed to the parser.
            website = website.replace(" width=100%", "");
            website = website.replace(" class=tbl style=\"background-color:green;color:white;\"", "");
            website = website.replace(" class=tbl style=\"background-color:red;color:white;\"", "");
            website = website.replace(" class=tbl style=\"background-color:yellow;\"", "");
            website = website.replace(" class=tbl style=\"background-color:#c1c1c1;color:#000;\"", "");
            // A null document, when the markup cannot be parsed, leads to the error toast in the
            // else branch.
            Document doc = NetworkUtils.convertStringToDocument(website);
            if (doc != null) {
                NodeList nl_row = doc.getElementsByTagName("tr");
                if (nl_row.getLength() > 0) {
                    // hour is the placeholder being filled; counter counts filled slots across the
                    // whole page.
                    int hour = 0, counter = 0;
                    for (int i = 0; i < nl_row.getLength(); i++) {
                        NodeList nl_col = ((Element) nl_row.item(i)).getElementsByTagName("td");
                        for (int j = 0; j < nl_col.getLength(); j++) {
                            // Once hour reaches twenty, the remaining cells are skipped; the break
                            // only leaves the inner loop, but each later row breaks on its first
                            // cell.
                            if (hour >= forecastItems.size()) break;
                            // Only the cell's first child node is read; cells with no text or
                            // without a '|' are skipped.
                            Node cell = nl_col.item(j).getChildNodes().item(0);
                            String cellText = cell == null ? null : cell.getNodeValue();
                            if (cellText == null || !cellText.contains("|")) continue;
                            // E.g. "12:45 | 3" gives time "12:45", index "3" and minutes "45".
                            String time = cellText.substring(0, cellText.indexOf("|")).trim();
                            String index = cellText.substring(cellText.indexOf("|")).replace("|", "").trim();
                            String[] timeParts = time.split(":");
                            if (timeParts.length < 2) continue;
                            String minutes = timeParts[1];
                            // The four checks put minutes 00, 15, 30 and 45 into slots 1 to 4.
                            // Only the :45 slot advances hour, so a row missing its :45 cell lets
                            // the next hour's values overwrite the same item.
                            if (minutes.contains("00")) {
                                forecastItems.get(hour).setTime1(time);
                                forecastItems.get(hour).setIndex1(index);
                                counter++;
                                // Only the first 49 filled slots have their forecast flag cleared;
                                // from the 50th slot on, the placeholder's true value stays.
                                if (counter < 50) forecastItems.get(hour).setForecast1(false);
                            }
                            if (minutes.contains("15")) {
                                forecastItems.get(hour).setTime2(time);
                                forecastItems.get(hour).setIndex2(index);
                                counter++;
                                if (counter < 50) forecastItems.get(hour).setForecast2(false);
                            }
                            if (minutes.contains("30")) {
                                forecastItems.get(hour).setTime3(time);
                                forecastItems.get(hour).setIndex3(index);
                                counter++;
                                if (counter < 50) forecastItems.get(hour).setForecast3(false);
                            }
                            if (minutes.contains("45")) {
                                forecastItems.get(hour).setTime4(time);
                                forecastItems.get(hour).setIndex4(index);
                                counter++;
                                if (counter < 50) forecastItems.get(hour).setForecast4(false);
                                hour++;
                            }
                        }
                    }

                    // Start adapters for lists
                    // If the page had no rows, the old adapter stays and no error toast is shown.
                    lv_items.setAdapter(new ForecastAdapter(ProgramActivity.this, R.layout.item_forecast, forecastItems));
                }
            } else {
                Toast.makeText(ProgramActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
