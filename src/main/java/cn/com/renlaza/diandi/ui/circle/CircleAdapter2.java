/*
 * Binds each CircleViewModel to a row of the public circle item layout. getView reuses a cached
 * holder from the row tag. It loads a round-stroked logo through an image loader tied to the
 * fragment when one was given, and to the activity otherwise. It builds a creator notice whose
 * name is a ContactLinkSpan, shows either the summary or the event time and address rows depending
 * on isEvent, and attaches a CircleItemClickListener. The list is kept by reference, so callers
 * change it and then notify the adapter.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import imagecache.CacheStrategy;
import circle.CircleViewModel;
import circle.UserNameLoader;
import imaging.ImageLoader;
import imaging.ImageRequestManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class CircleAdapter2 extends BaseAdapter {

    /**
     * Also read by ContactLinkSpan and CircleItemClickListener, which start their activities from
     * it.
     */
    Activity activity;

    List<CircleViewModel> items;

    /**
     * Stays null with the two-argument constructor; when set, getView asks ImageLoader for a
     * loader from the fragment instead of the activity.
     */
    Fragment fragment = null;

    public CircleAdapter2(Activity activity, List<CircleViewModel> list) {
        this.activity = activity;
        items = list;
    }

    public CircleAdapter2(Activity activity, List<CircleViewModel> list, Fragment fragment) {
        this.activity = activity;
        items = list;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the circle, when the list
        // changes.
        return position;
    }

    /**
     * Density 2 gives round(100 * 2) = 200 px for 100 dp.
     */
    int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleViewHolder holder = null;
        // A new row is inflated once and its holder stored in the tag; recycled rows read the
        // holder back, so findViewById runs only at inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.public_circle_item_layout, null);
            holder = new CircleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CircleViewHolder) convertView.getTag();
        }
        CircleViewModel model = items.get(position);
        // The description field is used as the logo URL; a non-empty value gets "?w=300" appended,
        // while null or "" falls back to a bundled default chosen by isEvent.
        String logoUrl = model.getDescription();
        ImageRequestManager loader;
        if (fragment == null) {
            loader = ImageLoader.from(activity);
        } else {
            loader = ImageLoader.from(fragment);
        }
        if (logoUrl != null && !"".equals(logoUrl)) {
            loader.load(logoUrl + "?w=300").placeholder(R.drawable.round_light_color_place_holder)
                    .cacheStrategy(CacheStrategy.ALL)
                    .transform(new RoundThickStrokeTransformation(activity, dpToPx(100)))
                    .animation(0)
                    .into(holder.logoView);
        } else {
            if (model.isEvent()) {
                loader.load(R.drawable.default_event_logo).transform(new RoundThickStrokeTransformation(activity, dpToPx(100))).into(holder.logoView);
            } else {
                loader.load(R.drawable.default_circle_log).transform(new RoundThickStrokeTransformation(activity, dpToPx(100))).into(holder.logoView);
            }
        }
        final UserNameLoader creator = model.getNameLoader();
        // A missing loader or null name clears the text so a recycled row does not keep the
        // previous circle's creator.
        if (creator != null && creator.getName() != null) {
            String creatorName = creator.getName();
            StringBuffer notice = new StringBuffer(activity.getString(R.string.circle_creator_notice_head));
            // The name starts right after the head string, so this length is the span's start
            // offset.
            int index = notice.length();
            // An empty name shows the unknown-user string, and the check below then skips the
            // span, leaving plain text.
            if ("".equals(creatorName)) {
                notice.append(activity.getString(R.string.user_unknown));
            } else {
                // Names over 20 display units are cut by StringUtils.truncate before appending.
                // The span end below uses the cut name's length, so the span covers exactly the
                // appended text.
                if (StringUtils.getDisplayLength(creatorName) > 20) {
                    creatorName = StringUtils.truncate(creatorName, 20);
                }
                notice.append(creatorName);
            }
            notice.append(activity.getString(R.string.circle_creator_notice_tail));
            if (!"".equals(creatorName)) {
                SpannableString spanString = new SpannableString(notice);
                spanString.setSpan(new ContactLinkSpan(this, creator), index, index + creatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.creatorView.setText(spanString);
                // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
                holder.creatorView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.creatorView.setText(notice);
            }
        } else {
            holder.creatorView.setText("");
        }
        // Both branches set all three visibilities, because a recycled row may come from the other
        // kind of item.
        if (!model.isEvent()) {
            holder.introView.setVisibility(View.VISIBLE);
            holder.addressContainer.setVisibility(View.GONE);
            holder.eventTimeContainer.setVisibility(View.GONE);
            holder.introView.setText(model.getSummary());
        } else {
            holder.introView.setVisibility(View.GONE);
            holder.addressContainer.setVisibility(View.VISIBLE);
            holder.eventTimeContainer.setVisibility(View.VISIBLE);
            SimpleDateFormat format = new SimpleDateFormat(activity.getString(R.string.detail_date_format_str));
            try {
                // The start time comes from getCreatedAt and the end time from getUpdatedAt, both
                // formatted with the pattern from detail_date_format_str. If formatting throws,
                // the trace is printed and the view keeps whatever text it had.
                holder.eventTimeView.setText(String.format(activity.getString(R.string.start_and_end_time_notice), format.format(model.getCreatedAt()), format.format(model.getUpdatedAt())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.locationView.setText(model.getLocation());
        }

        holder.nameView.setText(model.getSubtitle());
        holder.memberCountView.setText(String.format(activity.getString(R.string.circle_member_count_notice), model.getMemberCount()));
        // A new listener is made on every bind, so a recycled row opens the circle it now shows.
        holder.container.setOnClickListener(new CircleItemClickListener(this, model));
        return convertView;
    }

    /**
     * Holds the child views looked up once when a row is inflated, for reuse on every later bind
     * of that row.
     */
    class CircleViewHolder {

        LinearLayout eventTimeContainer;

        LinearLayout addressContainer;

        TextView eventTimeView;

        TextView locationView;

        LinearLayout container;

        ImageView logoView;

        EmojiconTextView nameView;

        TextView memberCountView;

        EmojiconTextView creatorView;

        EmojiconTextView introView;

        CircleViewHolder(View convertView) {
            eventTimeContainer = (LinearLayout) convertView.findViewById(R.id.circle_event_time_container_view);
            addressContainer = (LinearLayout) convertView.findViewById(R.id.circle_event_addr_container_view);
            eventTimeView = (TextView) convertView.findViewById(R.id.activity_event_time_view);
            locationView = (TextView) convertView.findViewById(R.id.activity_event_location_view);
            container = (LinearLayout) convertView.findViewById(R.id.container_view);
            logoView = (ImageView) convertView.findViewById(R.id.circle_logo_notice);
            nameView = (EmojiconTextView) convertView.findViewById(R.id.circle_name_notice);
            memberCountView = (TextView) convertView.findViewById(R.id.circle_member_count);
            creatorView = (EmojiconTextView) convertView.findViewById(R.id.circle_creator_notice);
            introView = (EmojiconTextView) convertView.findViewById(R.id.circle_intro_notice);
        }

    }
}
