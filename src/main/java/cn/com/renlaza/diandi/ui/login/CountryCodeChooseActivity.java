/*
 * Shows a searchable, letter-indexed list of countries with dial codes and returns the chosen one
 * to the caller. onCreate builds the views and starts a background CountryListLoader thread. That
 * thread parses the country JSON through loadCountries and posts CountryListUpdater to the UI
 * thread to fill, sort and mark the list. allCountries holds the full sorted set, while countries
 * is the list the adapter displays. Search results replace countries through onLoaded, and
 * SearchTextWatcher restores it from allCountries. Tapping a row calls onCountrySelected, which
 * returns RESULT_OK with "name" and "code" extras and finishes.
 */
package cn.com.renlaza.diandi.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.CountryCode;
import cn.com.renlaza.diandi.utilities.ContactSearchTask;
import cn.com.renlaza.diandi.utilities.PinyinComparator;
import cn.com.renlaza.diandi.widget.IndexableListView;

import api.GsonHolder;

import base.ToolbarActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryCodeChooseActivity extends ToolbarActivity implements ContactSearchTask.ListLoadCallback<CountryCode>{

    IndexableListView countryListView;
    EditText searchEdit;
    ProgressBar loadingNotice;

    CountryCodeAdapter adapter;
    /**
     * This is the same list instance given to the adapter. It is always changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    List<CountryCode> countries = new ArrayList<>();
    /**
     * Filled once after loading; every search filters from it, and clearing the search copies it
     * back into countries.
     */
    List<CountryCode> allCountries = new ArrayList<>();
    ImageView clearSearchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_choose);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.blank_stack);
        getSupportActionBar().setIcon(R.drawable.back_icon_with_size);
        setTitle(R.string.country_selection_title);
        initViews();
        // Parsing runs off the UI thread; its results reach the views only through runOnUiThread
        // in the loader.
        new Thread( new CountryListLoader(this)).start();
    }

    private void initViews(){
        countryListView = (IndexableListView)findViewById(R.id.country_list);
        adapter = new CountryCodeAdapter(this, countries);
        countryListView.setAdapter(adapter);
        // Fast scroll uses the adapter's SectionIndexer methods to map the index letters to rows.
        countryListView.setFastScrollEnabled(true);

        loadingNotice = (ProgressBar)findViewById(R.id.country_loading_notice);
        searchEdit = (EditText)findViewById(R.id.search_keywords_edit);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton = (ImageView)findViewById(R.id.clear_search_input);
        clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sorts with PinyinComparator, then flags each entry whose section letter differs from the
     * previous entry's as top. This way the adapter shows a header only on the first row of each
     * section; for example, letters A, A, B give the flags true, false, true.
     */
    void sortAndMarkHeaders(List<CountryCode> countries) {
        Collections.sort(countries, new PinyinComparator());
        String previousSection = "";
        for (CountryCode countryCode : countries) {
            String section = countryCode.getSectionLetter();
            if (previousSection.equals(section)) {
                countryCode.setTop(false);
            } else {
                countryCode.setTop(true);
            }
            previousSection = section;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home arrow behaves like the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the raw JSON resource with the shared Gson instance. If parsing throws, the trace is
     * printed and null is returned, which CountryListLoader treats as nothing to show. The stream
     * is closed in finally whether or not parsing succeeded.
     */
    List<CountryCode> loadCountries(){
        List<CountryCode> countries = null;
        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(R.raw.country_dial);
            InputStreamReader reader = new InputStreamReader(inputStream);
            // The type token carries the generic List<CountryCode> type, so Gson builds
            // CountryCode elements.
            countries = GsonHolder.getInstance().getGson().fromJson(reader, new CountryListTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return countries;
    }

    /**
     * Callback for ContactSearchTask results. It replaces the displayed list in place and re-sorts
     * it, which also recomputes the header flags for the filtered subset; allCountries is not
     * touched.
     */
    @Override
    public void onLoaded(List<CountryCode> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
        sortAndMarkHeaders(this.countries);
        adapter.notifyDataSetChanged();
    }

    void onCountrySelected(int position) {
        // The position indexes the displayed list, so after a search it refers to the filtered
        // results.
        CountryCode countryCode = countries.get(position);
        Intent countryInfoIntent = new Intent();
        countryInfoIntent.putExtra("name", countryCode.getCountryName());
        countryInfoIntent.putExtra("code", countryCode.getDialCode());
        setResult(RESULT_OK, countryInfoIntent);
        finish();
    }


    /**
     * Adapter over the activity's displayed list; it also implements SectionIndexer for the
     * fast-scroll index built from sectionLetters.
     */
    class CountryCodeAdapter extends BaseAdapter implements SectionIndexer{

        Context context;
        List<CountryCode> countries;

        CountryCodeAdapter(Context context, List<CountryCode> countries) {
            this.context = context;
            this.countries = countries;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and tagged with its holder only when no
            // recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.country_code_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            CountryCode countryCode = countries.get(position);
            // The else branch is needed because a recycled row may still show the header from its
            // previous position.
            if (countryCode.isTop()) {
                holder.charactorContainer.setVisibility(View.VISIBLE);
                holder.firstCharactor.setText(countryCode.getSectionLetter());
            } else {
                holder.charactorContainer.setVisibility(View.GONE);
            }

            // A new listener is made on each bind so that it captures this row's current position.
            holder.detailContainer.setOnClickListener(new CountryItemClickListener(this, position));
            holder.countryName.setText(countryCode.getCountryName());
            holder.countryCodeView.setText(countryCode.getFormattedDialCode());
            return convertView;
        }

        @Override
        public Object[] getSections() {
            // Produces 27 single-character sections, "#" followed by A to Z, one per character of
            // sectionLetters.
            String[] sections = new String[sectionLetters.length()];
            for (int i = 0; i < sectionLetters.length(); i++)
                sections[i] = String.valueOf(sectionLetters.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = sectionIndex; i >= 0; i--) {
                for (int j = 0; j < getCount(); j++) {
                    if (i == 0) {
                        return 0;
                    }else {
                        if (countries.get(j).getSectionLetter().equals(String.valueOf(sectionLetters.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        /**
         * Index 0 is "#", and indexes 1 to 26 are A to Z.
         */
        final String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        /**
         * Caches the row's child views so that rebinding a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {

            FrameLayout charactorContainer;
            TextView firstCharactor;
            TextView countryName;
            TextView countryCodeView;
            FrameLayout detailContainer;

            ViewHolder(View convertView){
                charactorContainer = (FrameLayout)convertView.findViewById(R.id.charactor_layout_container_view);
                firstCharactor = (TextView)convertView.findViewById(R.id.first_charactor_view);
                countryName = (TextView)convertView.findViewById(R.id.country_name_view);
                countryCodeView = (TextView)convertView.findViewById(R.id.country_code_view);
                detailContainer = (FrameLayout)convertView.findViewById(R.id.country_detail_container_view);
            }
        }
    }

}
