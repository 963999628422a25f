/*
 * Lets the user choose which channel tabs to follow from tabs loaded through ChannelRepository.
 * onCreate reads the caller's selected tabs from the extra data and starts the load. splitTabs
 * marks a loaded tab as followed when its name matches a selected one, then puts it in the hot
 * list or the channel list. Add and remove buttons flip the follow flag on the Tab objects
 * themselves. finish gathers the followed tabs into a map keyed by name and passes it on with
 * RESULT_OK.
 */
package com.selnevo.amaze.module.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddTabsActivity extends BaseActivity {

  @Override
  protected String unregisterEvents() {
    return ResourceUtils.getString(this, R.string.add_channel);
  }

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;

  /**
   * Both stay null until the first successful load, and the adapter and finish treat null as
   * empty.
   */
  private List<Tab> hotTabs;
  private List<Tab> channelTabs;
  /**
   * Only the names of these caller-supplied tabs are used, to preselect loaded tabs.
   */
  private List<Tab> selectedTabs;
  private RecyclerView.Adapter<ViewHolder> adapter;

  private boolean hasHotTabs()
  {
    return hotTabs != null && hotTabs.size() > 0;
  }

  /**
   * Rows taken by the hot section including its header, which is also the position of the
   * all-channels header. With 3 hot tabs it returns 4: header at 0, tabs at 1 to 3, next header at
   * 4. With none it returns 0, so the all-channels header is the first row.
   */
  private int getHotSectionOffset()
  {
    if (hasHotTabs()) {
      return hotTabs.size() + 1;
    }

    return 0;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_add_tabs);
    ButterKnife.bind(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    selectedTabs = (List)getExtraData();
    if (!(selectedTabs instanceof List))
    {
      selectedTabs = null;
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new RecyclerView.Adapter<ViewHolder>() {

      @Override
      public void onBindViewHolder(final ViewHolder holder, int position)
      {
        // Position 0 is the hot header only when hot tabs exist; otherwise the next test takes it
        // as the all-channels header, since the offset is 0.
        if (hasHotTabs() && position == 0)
        {
          holder.name.setText(ResourceUtils.getString(AddTabsActivity.this, R.string.hot_channel));
        }
        else if (position == getHotSectionOffset())
        {
          holder.name.setText(ResourceUtils.getString(AddTabsActivity.this, R.string.all_channel));
        }
        else
        {
          Tab t = null;
          if (position < getHotSectionOffset()) {
            t = hotTabs.get(position - 1);
          } else if (channelTabs != null) {
            // Skips the hot section and the all-channels header: with offset 4, position 5 maps to
            // channel index 0. The range check leaves t null rather than throwing.
            int index = position - getHotSectionOffset() - 1;
            if ((index >= 0) && (index < channelTabs.size())) {
              t = channelTabs.get(index);
            }
          }

          if (t != null)
          {
            holder.name.setText(t.showName());
            // Buttons are reset on every bind so a recycled row never shows another tab's follow
            // state.
            if (t.getIsFollowing() > 0)
            {
              holder.addButton.setVisibility(View.GONE);
              holder.removeButton.setVisibility(View.VISIBLE);
            }
            else
            {
              holder.addButton.setVisibility(View.VISIBLE);
              holder.removeButton.setVisibility(View.GONE);
            }

            final Tab currentTab = t;
            // Listeners are replaced on each bind and write to the Tab held in hotTabs or
            // channelTabs, which is where finish reads the selection.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                currentTab.setIsFollowing(1);
                holder.addButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.VISIBLE);
              }

            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                currentTab.setIsFollowing(0);
                holder.addButton.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.GONE);
              }

            });
          }
        }
      }

      @Override
      public int getItemCount() {
        if (channelTabs == null) {
          // Before a load completes this is 0 + 1, a single header row.
          return getHotSectionOffset() + 1; // hot and all section header
        }
        else {
          // Example: 3 hot and 10 channel tabs give 4 + 10 + 1 = 15 rows.
          return getHotSectionOffset() + channelTabs.size() + 1;
        }
      }

      @Override
      public int getItemViewType(int position) {
        int hotIndex = 0;
        int allIndex = getHotSectionOffset();
        // Header rows get type 1 and the section layout; with no hot tabs both indices are 0, so
        // just one row is a header.
        if ((position == hotIndex) || (position == allIndex)) {
          return 1;
        }
        else return 0;
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        if (viewType == 0) {
          View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_view, parent, false);
          vh = new ViewHolder(v);
        } else {
          View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_view, parent, false);
          vh = new ViewHolder(v);
        }

        return vh;
      }

    };
    recyclerView.setAdapter(adapter);

    this.loadTabs();
  }

  private void loadTabs()
  {
    ChannelRepository.getInstance().loadChannelTabs(new HttpUtils.ResultListener<List<Tab>>() {
      @Override
      public void onError(String string) {
        // On error only a toast appears, and the lists keep their previous contents, possibly
        // null.
        AddTabsActivity.this.showToast(string);
      }

      @Override
      public void onSuccess(final List<Tab> all) {
        AddTabsActivity.this.splitTabs(all);
        if (adapter != null)
          adapter.notifyDataSetChanged();
      }
    });
  }

  private void splitTabs(List<Tab> tabs)
  {
    // The lists are rebuilt on each call, so repeated loads do not pile up tabs; a null input
    // leaves them empty rather than null.
    hotTabs = new ArrayList<>();
    channelTabs = new ArrayList<>();

    if (tabs != null)
    {
      // Matching is by name, so a tab counts as selected even when the caller's Tab is a different
      // object.
      Set<String> selectedNames = new HashSet<>();
      if (selectedTabs != null)
      {
        for (int i = 0; i < selectedTabs.size(); i++)
        {
          selectedNames.add(selectedTabs.get(i).getName());
        }
      }

      for (int i = 0; i < tabs.size(); i++)
      {
        Tab t = tabs.get(i);
        if (selectedNames.contains(t.getName()))
        {
          t.setIsFollowing(1);
        }
        else
        {
          t.setIsFollowing(0);
        }

        if (t.getType() == 1)
        {
          hotTabs.add(t);
        }
        else
        {
          channelTabs.add(t);
        }
      }
    }
  }

  @Override
  public void finish()
  {
    // Keyed by name, so if one name is followed in both lists, the channel tab, put later,
    // replaces the hot one.
    Map<String, Tab> selectedMap = new HashMap<>();
    if (hotTabs != null)
    {
      for (int i = 0; i < hotTabs.size(); i++)
      {
        if (hotTabs.get(i).getIsFollowing() > 0)
        {
          selectedMap.put(hotTabs.get(i).getName(), hotTabs.get(i));
        }
      }
    }

    if (channelTabs != null)
    {
      for (int i = 0; i < channelTabs.size(); i++)
      {
        if (channelTabs.get(i).getIsFollowing() > 0)
        {
          selectedMap.put(channelTabs.get(i).getName(), channelTabs.get(i));
        }
      }
    }

    // Nothing loaded gives an empty map; the result code is set only after the map is handed over.
    setGlobalExtra(selectedMap);

    this.setResult(Activity.RESULT_OK);

    super.finish();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;
    /**
     * Looked up with findViewById instead of bound, so a layout without these ids leaves them null
     * rather than failing; onBindViewHolder uses them only on tab rows.
     */
    View addButton;
    View removeButton;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
      this.addButton = v.findViewById(R.id.btnadd);
      this.removeButton = v.findViewById(R.id.btnremove);
    }
  }
}
