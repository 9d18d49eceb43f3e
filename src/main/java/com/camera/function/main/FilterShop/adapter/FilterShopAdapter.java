/*
 * Feeds a RecyclerView of filter groups from a FilterShopModel, one group row per position. Each
 * row shows a cover, class, name and size and one of three states: free, downloading (an animated
 * RecyclingTransitionView) or applied. Download status is read once from the default
 * SharedPreferences into groupStatuses and hasLocalCopy. Tapping a cover that has no local copy
 * queues the group in downloadingGroups and asks the listener to start the download, and
 * onDownloadFinished later marks it applied. Tapping an applied group sends a local broadcast for
 * its position plus one to finish the shop activity when main_filter_more is true; otherwise the
 * listener receives the group's local directory.
 */
package com.camera.function.main.FilterShop.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.LogUtil;
import com.camera.function.main.FilterShop.FilterGroupInfo;
import com.camera.function.main.FilterShop.FilterShopModel;
import com.camera.function.main.FilterShop.RecyclingTransitionView;
import com.camera.function.main.FilterShop.json.JsonFilterData;
import com.camera.s9.camera.R;

import java.util.ArrayList;

/*
滤镜商店列表适配器
 */
public class FilterShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static int GROUP_VIEW_TYPE = 1;            // 滤镜组
	private static int BANNER_VIEW_TYPE = 0;           // 滤镜组标题

	private Context context;
	private Typeface typeface;
	private String fontPath = "fonts/Roboto-Regular.ttf";

	private ArrayList<FilterGroupInfo> filterGroupInfos;
	private ArrayList<FilterGroupInfo> downloadingGroups;

	private boolean animationEnabled;             // 是否启用下载动画

	private final int itemCount;                  // 所有item的数量
	private onItemClickListener itemClickListener;

	/**
	 * Indexed by row position, in the same order as storeIcons and the preference keys read in the
	 * constructor; onDownloadFinished sets an entry to 1 in memory.
	 */
	private int[] groupStatuses;                  // 组的状态 0 未下载  1 已下载
	/**
	 * Cover for each row by position. Its length of 8 also sizes groupStatuses, so the model must
	 * supply at most 8 groups or the constructor loop and bindGroupViewHolder index past these
	 * arrays.
	 */
	private int[] storeIcons = {                  // 组对应的封面图
			R.drawable.filter_store_portrait_b,
			R.drawable.filter_store_portrait_beauty,
			R.drawable.filter_store_seaside_a,
			R.drawable.filter_store_foodie_a,
			R.drawable.filter_store_stillife_c,
			R.drawable.filter_store_architecture_m,
			R.drawable.filter_store_outside_v,
			R.drawable.filter_store_outside_season,
	};

	public FilterShopAdapter(Context context, FilterShopModel model) {

		animationEnabled = true;

		groupStatuses = new int[storeIcons.length];

		this.context = context;

		// Loaded once here and applied to each row's text views when its holder is created.
		typeface = Typeface.createFromAsset(context.getAssets(), fontPath);

		ArrayList<JsonFilterData> filterData = model.filterData;
		filterGroupInfos = model.filterGroupInfos;
		int filterGroupClassTotalAmount = model.getFilterGroupClassTotalAmount();
		// Row count comes from the model's group total; filterGroupInfos must hold at least this
		// many entries for the loop below.
		itemCount = model.getFilterGroupTotalAmount();

		downloadingGroups = new ArrayList<>();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Keys map to positions 0 to 7; a missing key reads as 0, meaning not downloaded.
		groupStatuses[0] = sharedPreferences.getInt("portrait_b", 0);
		groupStatuses[1] = sharedPreferences.getInt("portrait_m", 0);
		groupStatuses[2] = sharedPreferences.getInt("seaside_a", 0);
		groupStatuses[3] = sharedPreferences.getInt("foodie_a", 0);
		groupStatuses[4] = sharedPreferences.getInt("stilllife_c", 0);
		groupStatuses[5] = sharedPreferences.getInt("architecture_m", 0);
		groupStatuses[6] = sharedPreferences.getInt("outside_v", 0);
		groupStatuses[7] = sharedPreferences.getInt("season", 0);

		// Marks groups already stored on the device, so binding and cover taps treat them as
		// applied.
		for (int i = 0; i < itemCount; i++) {
			if (groupStatuses[i] == 1) {
				filterGroupInfos.get(i).hasLocalCopy = true;
			}
		}

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

		// getItemViewType returns GROUP_VIEW_TYPE for every position, so rows take the else
		// branch; tablets get their own group layout.
		if (viewType == BANNER_VIEW_TYPE) {
			LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
			View view = layoutInflater.inflate(R.layout.item_filter_shop_banner, viewGroup, false);

			return new BannerViewHolder(view);

		} else {
			View view;
			if (ConfigUtils.isTablet()) {
				LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
				view = layoutInflater.inflate(R.layout.item_filter_shop_group_tab, viewGroup, false);
			} else {
				LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
				view = layoutInflater.inflate(R.layout.item_filter_shop_group, viewGroup, false);
			}
			return new FilterGroupViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

		int type = getItemViewType(position);

		if (type == BANNER_VIEW_TYPE) {
			bindBannerViewHolder((BannerViewHolder) holder, position);
		} else if (type == GROUP_VIEW_TYPE) {
			bindGroupViewHolder((FilterGroupViewHolder) holder, position);
		}
	}

	private void bindBannerViewHolder(BannerViewHolder holder, int position) {
	}

	private void bindGroupViewHolder(final FilterGroupViewHolder holder, final int position) {

		// Leaves the row unbound when there is no group data.
		if (filterGroupInfos == null || filterGroupInfos.size() == 0) {
			LogUtil.LogDebug("FilterShopAdapter", "filterGroupInfos = null || filterGroupInfos.size() = 0");
			return;
		}
		final FilterGroupInfo groupInfo = filterGroupInfos.get(position);

		LogUtil.LogDebug("FilterShopAdapter", "绑定数据 position: " + position);

		// Stores the row position on the view that startDownload later receives.
		holder.downloadView.setTag(position);

		holder.backgroundImage.setImageResource(storeIcons[position]);
		holder.classText.setText(groupInfo.filterClass);
		holder.nameText.setText(groupInfo.filterGroupSubclass);
		holder.sizeText.setText("(" + groupInfo.size + ")");

		holder.freeIcon.setImageResource(R.drawable.selector_filter_store_free);

		// The block below always calls one of the state methods, so it decides the final state. A
		// requested download shows as downloading only while animation is enabled; otherwise
		// hasLocalCopy chooses applied or free.
		if (groupStatuses[position] == 1) {
			showAppliedState(holder);
		} else {
			showFreeState(holder);
		}
		// 判断是不是有下载请求
		if (groupInfo.downloadRequested && animationEnabled) {
			LogUtil.LogDebug("FilterShopAdapter", "开启下载动画 position: " + position);
			showDownloadingState(holder);
		} else {
			// 判断是否已经下载到本地
			if (groupInfo.hasLocalCopy) {
				showAppliedState(holder);
			} else {
				showFreeState(holder);
			}
		}

		// The apply icon is visible only in the applied state. position is captured at bind time.
		holder.applyIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is read on every tap, so a change takes effect without rebinding.
				// Positions 0 to 7 each send their own action; any other position sends none but
				// still sends the finish broadcast.
				if (PreferenceManager.getDefaultSharedPreferences(FilterShopAdapter.this.context).getBoolean("main_filter_more", false)) {
					switch (position) {
						case 0:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_blonde"));
							break;
						case 1:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_mellow"));
							break;
						case 2:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_seaside"));
							break;
						case 3:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_foodie"));
							break;
						case 4:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_chromatic"));
							break;
						case 5:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_minimumism"));
							break;
						case 6:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_vibrant"));
							break;
						case 7:
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_season"));
							break;
					}
					LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filtershop_activity"));
				} else {
					if (itemClickListener != null) {
						itemClickListener.onGroupClick(groupInfo.localDirectory);
					}
				}
			}
		});

		// For a group with a local copy, a cover tap acts like the apply icon and returns.
		// Otherwise a download starts unless downloadRequested is already true.
		holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (groupInfo.hasLocalCopy) {
					if (PreferenceManager.getDefaultSharedPreferences(FilterShopAdapter.this.context).getBoolean("main_filter_more", false)) {
						switch (position) {
							case 0:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_blonde"));
								break;
							case 1:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_mellow"));
								break;
							case 2:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_seaside"));
								break;
							case 3:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_foodie"));
								break;
							case 4:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_chromatic"));
								break;
							case 5:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_minimumism"));
								break;
							case 6:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_vibrant"));
								break;
							case 7:
								LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("click_filter_season"));
								break;
						}
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_filtershop_activity"));
					} else {
						if (itemClickListener != null) {
							itemClickListener.onGroupClick(groupInfo.localDirectory); // 跳过去看看效果
						}
					}
					return;
				}

				if (!groupInfo.downloadRequested) {
					// Adding the group tells onViewAttachedToWindow that downloads are pending.
					// downloadRequested is not set here, and bindGroupViewHolder reads that flag
					// rather than this list, so a rebind before something sets the flag shows the
					// row as free again.
					downloadingGroups.add(groupInfo);

					showDownloadingState(holder);
					if (itemClickListener != null) {
						itemClickListener.startDownload(holder.downloadView, groupInfo);
					}
				} else {
					LogUtil.LogDebug("FilterShopAdapter", groupInfo.localDirectory + " 已经在下载了");
				}
			}
		});

	}

	/**
	 * Stops the transition before hiding the view, so no animation keeps running on it.
	 */
	private void showAppliedState(FilterGroupViewHolder viewHolder) {

		viewHolder.freeIcon.setVisibility(View.GONE);
		viewHolder.downloadView.stopTransition();       // 停止过渡动画
		viewHolder.downloadView.setVisibility(View.GONE);
		viewHolder.applyIcon.setVisibility(View.VISIBLE);
	}

	private void showDownloadingState(FilterGroupViewHolder viewHolder) {

		viewHolder.freeIcon.setVisibility(View.GONE);
		viewHolder.downloadView.setVisibility(View.VISIBLE);
		viewHolder.downloadView.startTransition();      // 开始过渡动画
		viewHolder.applyIcon.setVisibility(View.GONE);
	}

	private void showFreeState(FilterGroupViewHolder viewHolder) {

		viewHolder.freeIcon.setVisibility(View.VISIBLE);
		viewHolder.downloadView.stopTransition();
		viewHolder.applyIcon.setVisibility(View.GONE);
		viewHolder.downloadView.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return itemCount;
	}

	@Override
	public int getItemViewType(int position) {
		return GROUP_VIEW_TYPE;
	}

	// 重置下载的清单
	public void resetDownloads() {
		// Clears both the queue and each group's flag, then rebinds every row so none is left in
		// the downloading state.
		downloadingGroups.clear();
		for (FilterGroupInfo groupInfo : filterGroupInfos) {
			groupInfo.downloadRequested = false;
		}
		notifyDataSetChanged();
	}

	// 重新启用更新动画
	public void enableAnimation() {
		// Does not notify, so rows already bound keep their state until they are rebound or
		// reattached.
		animationEnabled = true;
	}

	public void disableAnimation() {
		animationEnabled = false;
		// With animation off, the rebind makes bindGroupViewHolder show requested groups as free
		// or applied according to hasLocalCopy.
		notifyDataSetChanged();
	}


	public void setOnItemClickListener(onItemClickListener listener) {
		itemClickListener = listener;
	}


	@Override
	public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// 当有正在下载的服务的时候 再来判断是否需要启动更新动画
		if (downloadingGroups.size() == 0) {
			LogUtil.LogDebug("FilterShopAdapter", "onViewAttachedToWindow() 没有正在下载的滤镜");
			return;
		}

		// 其实就是判断这个FilterGroupViewHolder是不是之前申请过下载的
		int adapterPosition = holder.getAdapterPosition();
		LogUtil.LogDebug("FilterShopAdapter", "onViewAttachedToWindow() adapterPosition: " + adapterPosition);
		// A row scrolled back into view runs showDownloadingState again, so its transition
		// restarts if its group is still requested.
		FilterGroupInfo groupInfo = filterGroupInfos.get(adapterPosition);
		if (groupInfo == null) {
			return;
		}
		FilterGroupViewHolder viewHolder = (FilterGroupViewHolder) holder;
		if (viewHolder != null && groupInfo.downloadRequested && animationEnabled) {
			LogUtil.LogDebug("FilterShopAdapter", "onViewAttachedToWindow 开启动画");
			showDownloadingState(viewHolder);
		}
	}

	// 下载完成执行的方法
	public void onDownloadFinished(String path) {
		// Compares the finished path with each localDirectory and updates only the first match.
		// path must not be null, since equals is called on it.
		for (int i = 0; i < filterGroupInfos.size(); i++) {
			FilterGroupInfo groupInfo = filterGroupInfos.get(i);
			if (groupInfo == null) {
				continue;
			}
			if (path.equals(groupInfo.localDirectory)) {
				groupInfo.downloadRequested = false;
				groupInfo.hasLocalCopy = true;
				// Kept in memory only; this method writes nothing to SharedPreferences.
				groupStatuses[i] = 1;
				downloadingGroups.remove(groupInfo);
				break;
			}
		}
		// Runs even when no group matched, rebinding every row.
		notifyDataSetChanged();
	}

	/**
	 * Recycler View Holder 封装类
	 */
	private class BannerViewHolder extends RecyclerView.ViewHolder {

		ImageView bannerImage;
		TextView groupClassText;

		public BannerViewHolder(@NonNull View itemView) {
			super(itemView);
			bannerImage = itemView.findViewById(R.id.banner);
			groupClassText = itemView.findViewById(R.id.group_class);
		}
	}

	/**
	 * Recycler View Holder 封装类
	 */
	private class FilterGroupViewHolder extends RecyclerView.ViewHolder {

		public ImageView backgroundImage;
		public TextView classText;
		public TextView nameText;
		public TextView sizeText;
		public RecyclingTransitionView downloadView;
		public ImageView freeIcon;        // 免费的图标
		public ImageView applyIcon;       // 应用的图标

		public FilterGroupViewHolder(@NonNull View itemView) {
			super(itemView);

			backgroundImage = itemView.findViewById(R.id.background);
			classText = itemView.findViewById(R.id.tv_filter_group_class);
			nameText = itemView.findViewById(R.id.tv_filter_group_name);
			sizeText = itemView.findViewById(R.id.tv_filter_group_size);
			downloadView = itemView.findViewById(R.id.download);
			freeIcon = itemView.findViewById(R.id.free);
			applyIcon = itemView.findViewById(R.id.apply);

			// Set once per holder, because a holder is reused across positions.
			classText.setTypeface(typeface);
			nameText.setTypeface(typeface);
			sizeText.setTypeface(typeface);
		}
	}

	/**
	 * item 点击事件的监听回调
	 */
	public interface onItemClickListener {
		/**
		 * Called on a cover tap for a group with no local copy and no pending request, after the
		 * row already shows the downloading state. It receives that row's transition view, tagged
		 * with the row position.
		 */
		public void startDownload(@NonNull RecyclingTransitionView view, FilterGroupInfo info);
		/**
		 * Receives the group's localDirectory when an applied group is tapped and main_filter_more
		 * is false.
		 */
		public void onGroupClick(@NonNull String localDirectory);
	}

}
