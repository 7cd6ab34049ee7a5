/*
 * Receives the result of loading custom emoji folders and rebuilds the panel from it. On success
 * it clears the panel's folders, tab views and selection. It turns each non-empty list in the map
 * into a folder of GIF emoji, ordered by ascending key, then refreshes the folder adapter and
 * inflates one tab view per folder. Tab i sits at child index i of folderContainer, which the
 * click listeners rely on to map a tab to a pager page. On error it shows a loading-error toast
 * and prints the stack trace.
 */
package app.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Emoji;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class EmojiFolderLoadCallback implements ResultCallback<HashMap<Integer, List<Emoji>>> {
    final EmojiPanel panel;

    EmojiFolderLoadCallback(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override  // dz.ResultCallback
    public void onError(Throwable t) {
        Toast.makeText(this.panel.activity, R.string.data_loading_error, Toast.LENGTH_SHORT).show();
        t.printStackTrace();
    }

    @Override  // dz.ResultCallback
    public void onStart() {
    }

    @Override  // dz.ResultCallback
    public void onSuccess(HashMap<Integer, List<Emoji>> result) {
        // Clearing first keeps the folder list, the tab views and the selection aligned with this
        // result alone.
        this.panel.folders.clear();
        this.panel.folderContainer.removeAllViews();
        this.panel.selectedFolder = null;
        Iterator it = result.keySet().iterator();
        List list = new ArrayList();
        while(it.hasNext()) {
            list.add((Integer)it.next());
        }

        // Sorted keys fix the folder order. For example, keys 3, 1 and 2, with key 2 mapped to an
        // empty list, give folders for keys 1 and 3, shown as tabs 0 and 1.
        Collections.sort(list);
        int i;
        for(i = 0; i < list.size(); ++i) {
            List<Emoji> items = result.get(list.get(i));
            if(items == null || items.size() < 1) {
                continue;
            }

            EmojiPanel.EmojiFolder folder = this.panel.new EmojiFolder();
            // The name comes from the first emoji's collection, which the emptiness check above
            // guarantees exists.
            folder.setName(items.get(0).getCollection());
            folder.setType(EmojiPanel.ItemType.EMOJI_GIF);
            List emjList = new ArrayList();
            for(Object o : items) {
                emjList.add(this.panel.new GifEmoji(((Emoji)o).getUrl()));
            }

            folder.getItems().addAll(emjList);
            this.panel.folders.add(folder);
        }

        this.panel.folderAdapter.notifyDataSetChanged();
        // The empty message shows when no folder was kept.
        if(this.panel.folders.size() < 1) {
            Toast.makeText(this.panel.activity, R.string.no_data_found, Toast.LENGTH_SHORT).show();
        }
        else {
            for(i = 0; i < this.panel.folders.size(); ++i) {
                FrameLayout folderView = (FrameLayout)LayoutInflater.from(this.panel.activity).inflate(R.layout.layout_folder_item_view, null);
                TextView tv = (TextView)folderView.findViewById(R.id.folder_name_view);
                tv.setVisibility(View.VISIBLE);
                tv.setText(this.panel.folders.get(i).getName());
                folderView.setOnClickListener(new EmojiFolderClickListener(this, folderView));
                this.panel.folderContainer.addView(folderView);
                // The first tab starts selected and the pager is set to page 0, so the highlight
                // and the shown page agree.
                if(i == 0) {
                    this.panel.pager.setCurrentItem(0);
                    folderView.setSelected(true);
                    this.panel.selectedFolder = folderView;
                }
            }
        }
    }
}
