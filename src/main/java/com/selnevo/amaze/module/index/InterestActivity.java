/*
 * Runs a two-step picker over interest images passed in as extra data. Type 0 images fill a
 * four-span grid shown first, and all other types fill a three-span grid shown after the button is
 * pressed. Both adapters toggle ids in one shared selectedIds set, so a choice on either page is
 * kept. The first press switches pages; the second sends the ids through MeRepository and closes
 * the screen when the call returns, whether it succeeded or failed.
 */
package com.selnevo.amaze.module.index;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.InterestImage;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InterestActivity extends BaseActivity {
  /**
   * Used by both grids; image and selected are optional because blank cells are never bound and
   * keep them null.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    @BindView(R.id.image)
    SimpleDraweeView image;
    @Nullable
    @BindView(R.id.selected)
    SimpleDraweeView selected;

    public ViewHolder(View v) {
      super(v);
    }
  }

  @BindView(R.id.button)
  Button button;
  @BindView(R.id.cn_title)
  TextView cnTitle;
  @BindView(R.id.en_title)
  TextView enTitle;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;

  @BindView(R.id.recyclerview2)
  RecyclerView recyclerView2;

  private RecyclerView.Adapter imageAdapter;

  private RecyclerView.Adapter otherAdapter;

  /**
   * 0 while the first grid is shown, 1 after the button has switched to the second; it is never
   * set back to 0.
   */
  private int state = 0;

  /**
   * Ids of selected images from both grids, toggled by item clicks and sent when the picker
   * completes.
   */
  private Set<String> selectedIds = new HashSet<>();

  private List<InterestImage> mainImages = new ArrayList<>();
  private List<InterestImage> sideImages = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    List<InterestImage> allImages = (List<InterestImage>)this.getExtraData();
    // Returning here skips setContentView and binding, so no view field is set.
    if (allImages == null) {
      this.finish();
      return;
    }

    List<InterestImage> listImages = new ArrayList<InterestImage>();
    for (int i = 0; i < allImages.size(); i++) {
      if (allImages.get(i).getType() == 0) {
        listImages.add(allImages.get(i));
      }
      else {
        sideImages.add(allImages.get(i));
      }
    }

    // each group of four is taken in the order 0, 2, 1, 3
    for (int i = 0; i < listImages.size(); i += 4) {
      // For six images a to f this yields a, c, b, d, then e, f; the bounds checks let the last
      // group be partial.
      mainImages.add(listImages.get(i));
      if (i + 2 < listImages.size()) {
        mainImages.add(listImages.get(i + 2));
      }

      if (i + 1 < listImages.size()) {
        mainImages.add(listImages.get(i + 1));
      }

      if (i + 3 < listImages.size()) {
        mainImages.add(listImages.get(i + 3));
      }
    }

    setContentView(R.layout.activity_interest);
    ButterKnife.bind(this);

    final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    imageAdapter = new RecyclerView.Adapter<ViewHolder>() {
      @Override
      public void onBindViewHolder(final ViewHolder holder, int position) {
        // positions 1 and 3 are blank items
        if (position == 1 || position == 3) {
          return;
        }

        // Maps an adapter position to a mainImages index by skipping the blanks before it: 0 stays
        // 0, 2 becomes 1, and any position from 4 up loses 2, so 4 becomes 2.
        if (position > 0) {
          position--;
        }

        if (position > 1) {
          position--;
        }

        // With no main images, position 0 maps to index 0, which this check skips.
        if (position < mainImages.size()) {
          final InterestImage interestImage = mainImages.get(position);
          holder.image.setImageURI(Uri.parse(interestImage.getUrl()));
          if (selectedIds.contains(interestImage.getId())) {
            holder.selected.setVisibility(View.VISIBLE);
          }
          else holder.selected.setVisibility(View.GONE);

          // The listener is replaced on every bind and captures this image, so a recycled cell
          // toggles only the image it now shows.
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (selectedIds.contains(interestImage.getId())) {
                selectedIds.remove(interestImage.getId());
                holder.selected.setVisibility(View.GONE);
              } else {
                selectedIds.add(interestImage.getId());
                holder.selected.setVisibility(View.VISIBLE);
              }
            }
          });
        }
      }

      @Override
      public int getItemCount() {
        // Adds the two blanks only when images follow them. 1 image gives 1 row, and 2 give 3
        // rows: image, blank, image. n of 3 or more give n + 2, so 5 images fill positions 0, 2,
        // 4, 5 and 6 of 7. With 0 images it returns 2.
        return (mainImages.size() == 1 ? 1 : (mainImages.size() == 2 ? 3 : mainImages.size() + 2));
      }

      @Override
      public int getItemViewType(int position) {
        // Must match the positions skipped in onBindViewHolder, since blank cells use a layout
        // with no image views.
        if (position == 1 || position == 3) {
          return 1;
        } else {
          return 0;
        }
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh;
        // Blank cells skip ButterKnife.bind, so image and selected stay null; bind returns early
        // for those positions and never reads them.
        if (viewType == 1) {
          View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_item_blank, parent, false);
          vh = new ViewHolder(v);
        } else {
          View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_item, parent, false);
          vh = new ViewHolder(v);
          ButterKnife.bind(vh, v);

          // The cast needs the image's parent in interest_item to be a RelativeLayout; the margin
          // here is 4 dp, against 10 dp in the second grid.
          RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vh.image.getLayoutParams();
          int offset = UiUtils.dpToPx(InterestActivity.this, 4.0F);
          lp.setMargins(offset, offset, offset, offset);
          vh.image.setLayoutParams(lp);
        }

        return vh;
      }
    };

    recyclerView.setAdapter(imageAdapter);
    imageAdapter.notifyDataSetChanged();

    StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    recyclerView2.setLayoutManager(layoutManager2);
    otherAdapter = new RecyclerView.Adapter<ViewHolder>() {
      @Override
      public void onBindViewHolder(final ViewHolder holder, int position) {
        // Side images map one to one onto positions, so this only guards a position past the list.
        if (position < sideImages.size()) {
          final InterestImage interestImage = sideImages.get(position);
          holder.image.setImageURI(Uri.parse(interestImage.getUrl()));
          if (selectedIds.contains(interestImage.getId())) {
            holder.selected.setVisibility(View.VISIBLE);
          }
          else holder.selected.setVisibility(View.GONE);

          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (selectedIds.contains(interestImage.getId())) {
                selectedIds.remove(interestImage.getId());
                holder.selected.setVisibility(View.GONE);
              } else {
                selectedIds.add(interestImage.getId());
                holder.selected.setVisibility(View.VISIBLE);
              }
            }
          });
        }
      }

      @Override
      public int getItemCount() {
        return sideImages.size();
      }

      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        ButterKnife.bind(vh, v);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vh.image.getLayoutParams();
        int offset = UiUtils.dpToPx(InterestActivity.this, 10.0F);
        lp.setMargins(offset, offset, offset, offset);
        vh.image.setLayoutParams(lp);
        return vh;
      }
    };

    recyclerView2.setAdapter(otherAdapter);
    otherAdapter.notifyDataSetChanged();
  }

  @OnClick(R.id.button)
  public void onClick() {
    if (state == 0) {
      cnTitle.setText("你喜欢的乐器");
      enTitle.setText("Tap on the instrument you like");
      button.setText(R.string.complete);
      recyclerView.setVisibility(View.GONE);
      recyclerView2.setVisibility(View.VISIBLE);
      state = 1;
    } else {
      // With nothing selected the second press does nothing and the screen stays open.
      if (selectedIds.size() > 0) {
        showLoading();
        // Both callbacks hide the loading indicator and finish, so the screen closes after a
        // failed save too.
        MeRepository.getInstance().changeInterestImages(selectedIds, new HttpUtils.ResultListener<Void>() {
          @Override
          public void onError(String msg) {
            hideLoading();
            InterestActivity.this.finish();
          }

          @Override
          public void onSuccess(Void message) {
            hideLoading();
            InterestActivity.this.finish();
          }
        });
      }
    }
  }
}
