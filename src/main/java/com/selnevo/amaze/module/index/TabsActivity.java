/*
 * Lets the user reorder followed channels in a five-column grid with long-press drag and drop, and
 * add or remove channels through the add-tabs page. The editable tabs loaded locally form the
 * shared tabs list, which the adapter shows, the add-tabs page receives, onActivityResult
 * reconciles, and the tick button passes to followTabs. An empty list opens add-tabs at once, and
 * an empty list after a result closes the page.
 */
package com.selnevo.amaze.module.index;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.module.index.adapter.TabsAdapter;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.ui.ResourceUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TabsActivity extends BaseActivity {
  private RecyclerView.Adapter wrappedAdapter;

  private RecyclerViewDragDropManager dragDropManager;

  private RecyclerView.LayoutManager layoutManager;

  /**
   * Request code used by both add-tabs launches and checked in onActivityResult.
   */
  private static int requestCode = 103;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;

  private TabsAdapter adapter;

  private List<Tab> tabs;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tabs);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    EventFactory.createEvent("click_edit_channel").send();

    ButterKnife.bind(this);

    CommonManager.getInstance().scheduleGuidRetry();

    ChannelRepository.getInstance().loadLocalTabs(new ChannelRepository.OnTabsLoadedListener() {
      @Override
      public void onTabsLoaded(List<Tab> v) {
        tabs = new LinkedList<>();
        if (v != null) {
          for (int i = 0; i < v.size(); i++) {
            // Only tabs with a positive editable value are kept, each as the copy returned by
            // freeze(); a null list leaves tabs empty.
            if (v.get(i).getEditable() > 0) {
              Tab tab = v.get(i).freeze();
              tabs.add(tab);
            }
          }
        }
      }
    });

    // With nothing editable, the user goes straight to adding channels.
    if (tabs.size() == 0) {
      navigateForResult("amaze://add-tabs", tabs, requestCode);
    }

    layoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);

    dragDropManager = new RecyclerViewDragDropManager();
    dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z1));
    // Drag starts on a 750 ms long press and not on a plain move.
    dragDropManager.setInitiateOnLongPress(true);
    dragDropManager.setInitiateOnMove(false);
    dragDropManager.setLongPressTimeout(750);

    TabsAdapter accountsAdapter = new TabsAdapter();
    accountsAdapter.setTabs(tabs);
    accountsAdapter.setAddListener(new TabsAdapter.OnAddClickListener() {
      @Override
      public void onAddClick() {
        navigateForResult("amaze://add-tabs", tabs, requestCode);
      }
    });
    adapter = accountsAdapter;

    // The recycler view gets the wrapped adapter; adapter keeps the inner TabsAdapter for setTabs
    // and change notifications.
    wrappedAdapter = dragDropManager.createWrappedAdapter(accountsAdapter);

    com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator animator = new com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator();

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(wrappedAdapter);
    recyclerView.setItemAnimator(animator);

    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Leaves 1 px on each side and 2 px below every cell, giving thin gaps in the grid.
        outRect.set(1, 0, 1, 2);
      }
    });
    // Below Lollipop an item shadow is drawn by decoration, using the same nine-patch as the drag
    // shadow.
    if (!isLollipopOrLater())
      recyclerView.addItemDecoration(new com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z1)));

    // Attached only after layout manager, wrapped adapter and animator are set.
    dragDropManager.attachRecyclerView(recyclerView);
  }

  private boolean isLollipopOrLater() {
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == TabsActivity.requestCode && resultCode == RESULT_OK) {
      // Reconciles tabs with the returned map keyed by name: kept tabs stay in place, missing ones
      // are dropped, new ones are appended in map order. E.g. tabs [A, B, C] with map {B, D}: C is
      // removed, B is found and taken out of the map, A is removed, then D is appended, giving [B,
      // D]. Walking backwards keeps unvisited indexes valid while removing.
      Map<String, Tab> otherTabs = (Map<String, Tab>) getExtraData();
      if (otherTabs instanceof Map<?, ?>) {
        if (tabs == null) {
          tabs = new LinkedList<>();
        }
        for (int i = tabs.size() - 1; i >= 0; i--) {
          Tab tab = tabs.get(i);
          if (otherTabs.containsKey(tab.getName())) {
            otherTabs.remove(tab.getName());
          } else {
            tabs.remove(i);
          }
        }
        for (Map.Entry<String, Tab> i : otherTabs.entrySet()) {
          tabs.add(i.getValue());
        }
      }
      // Indexes are renumbered 0..n-1 to match the new order.
      for (int i = 0; i < tabs.size(); i++) {
        tabs.get(i).setIndex(i);
      }
      // An empty list closes the page without setting a result.
      if (tabs.size() == 0) {
        finish();
      } else {
        if (adapter != null) {
          adapter.setTabs(tabs);
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  public void onPause() {
    // Any drag in progress is cancelled before the activity pauses.
    dragDropManager.cancelDrag();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Tears down the drag manager first, then the recycler's animator and adapter, then every
    // wrapper layer through releaseAll.
    if (dragDropManager != null) {
      dragDropManager.release();
      dragDropManager = null;
    }

    if (recyclerView != null) {
      recyclerView.setItemAnimator(null);
      recyclerView.setAdapter(null);
      recyclerView = null;
    }

    if (wrappedAdapter != null) {
      com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils.releaseAll(wrappedAdapter);
      wrappedAdapter = null;
    }
    adapter = null;

    layoutManager = null;

    super.onDestroy();
  }

  @Override
  protected void setupLeftButton(ImageButton button) {
    super.setupLeftButton(button);
    button.setImageResource(R.drawable.btn_cancel);
  }

  @Override
  protected void hideRightButton(ImageButton imageView) {
    super.hideRightButton(imageView);
    imageView.setVisibility(View.VISIBLE);
    imageView.setImageResource(R.drawable.btn_tick);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (TextUtils.isEmpty(CommonManager.getInstance().getGuid())) {
          CommonManager.getInstance().scheduleGuidRetry();
          showToast(R.string.server_error);
        } else {
          ChannelRepository.getInstance().followTabs(tabs);
          setResult(RESULT_OK);
          finish();
        }
      }
    });
  }

  @Override
  protected String unregisterEvents() {
    return ResourceUtils.getString(this, R.string.manage_channel);
  }
}
