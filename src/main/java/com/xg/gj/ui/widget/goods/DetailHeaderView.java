/*
 * Scrollable header of a goods detail screen. It holds a square picture banner with dots, a nested
 * DetailPriceView, a spec selector line, the title, feature text, shipping channel, a tax entry, a
 * picture-detail flag and the country of origin. initView inflates the layout detached, wires the
 * widgets and adds the result as the scroll view's single child. bind fills everything through
 * setData and keeps the goods for click reporting. updateSpecText refreshes the spec line
 * separately. startBanner and stopBanner resume and stop the banner's automatic scrolling. Taps on
 * spec, tax or the picture flag set an action on the stored goods and go to the listener.
 */
package com.xg.gj.ui.widget.goods;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.view.BindableView;
import com.alrilia.entry.view.Selectable;
import com.alrilia.entry.view.SelectionListener;
import com.alrilia.entry.model.EntryIntent;
import com.xg.gj.R;
import com.xg.gj.ui2.ViewUtils;
import com.xg.gj.ui.custom.DotView;
import com.xg.gj.ui.custom.LoopViewPager;
import com.xg.gj.ui.adapter.StringBannerAdapter;
import com.xg.platform.dm.beans.GoodsDO;
import com.xg.platform.util.ImageUtil;
import com.xg.platform.util.ParseUtil;

public class DetailHeaderView extends ScrollView implements View.OnClickListener, BindableView<BaseEntry>, Selectable<BaseEntry> {

	private LoopViewPager viewPager;
	private StringBannerAdapter bannerAdapter;
	private DotView dotView;

	private DetailPriceView priceView;
	private TextView specText;
	private TextView titleText;
	private TextView infoText;
	private TextView shippingText;
	private TextView taxText;
	private ImageView picFlag;
	private TextView countryNameText;
	private SimpleDraweeView countryFlag;

	SelectionListener<BaseEntry> listener;

	GoodsDO goods;

	/**
	 * Cleared by initView outside edit mode; setData calls initView again only while this is still
	 * true.
	 */
	private boolean pendingInit = true;

	public DetailHeaderView(Context context) {
		super(context);
		initView();
	}

	public DetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void initView() {
		if (!isInEditMode()) {
			pendingInit = false;
			
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// The layout is inflated with no parent, so its root layout params are not applied.
			// flp, supplied at addView, makes it fill the scroll view instead.
			View root = LayoutInflater.from(getContext()).inflate(R.layout.xg_detail_header, null);
			priceView = (DetailPriceView)root.findViewById(R.id.price_root);
			priceView.setBackgroundResource(R.drawable.xg_w_bg_line_bottom);
			float padding = getResources().getDimensionPixelSize(R.dimen.xg_layout_padding);
			priceView.setPadding(0, (int)padding, 0 , (int)padding);
			
			// 图片区域为正方形，边长等于屏幕宽度
			RelativeLayout pagerRoot = (RelativeLayout) root.findViewById(R.id.pager_root);
			android.view.ViewGroup.LayoutParams clp = pagerRoot.getLayoutParams();
			
			// For example, a screen 1080 px wide gives a 1080 x 1080 pager area, whatever the
			// layout declared.
			clp.width = getResources().getDisplayMetrics().widthPixels;
			clp.height = clp.width;
			pagerRoot.setLayoutParams(clp);
			
			
			viewPager = (LoopViewPager)root.findViewById(R.id.vp_goods);
			dotView = (DotView) root.findViewById(R.id.ll_dots);
 
			// The adapter receives the pager and the dot indicator so it can drive both, and a
			// HeaderPicClickListener built with this view.
			bannerAdapter= new StringBannerAdapter(this.getContext(), this.viewPager, this.dotView, new HeaderPicClickListener(this));
			viewPager.setAdapter(bannerAdapter);

			specText = (TextView) root.findViewById(R.id.tv_spec);
			titleText = (TextView) root.findViewById(R.id.tv_title);
			infoText = (TextView) root.findViewById(R.id.tv_info);
			shippingText = (TextView) root.findViewById(R.id.tv_shipping_method);

			taxText = (TextView) root.findViewById(R.id.tv_tax);
			taxText.setOnClickListener(this);
			
			
			picFlag = (ImageView)root.findViewById(R.id.iv_pic_detail_flag);
			picFlag.setOnClickListener(this);
			
			countryFlag=(SimpleDraweeView)root.findViewById(R.id.iv_country_flag);
			countryFlag.setAspectRatio(1f);
			countryNameText=(TextView)root.findViewById(R.id.tv_detail_country_name);
			
			// A ScrollView accepts only one direct child, so initView must not add a root twice.
			this.addView(root,flp);
			
			
		}
	}

	@Override
	public void bind(BaseEntry data) {
		if (data != null && data instanceof GoodsDO) {
			GoodsDO goods = (GoodsDO) data;
			// The fields are filled before goods is stored, but onClick reads only the stored
			// goods, so clicks report the latest bound item.
			setData(goods);
			this.goods = goods;
		}
	}

	private void setData(GoodsDO goods) {
		if (goods != null) {
			if (pendingInit) {
				initView();
			}

			priceView.bind(goods);

			bannerAdapter.setItems(goods.imglist,false);
			// The adapter must be notified after setItems so the pager rebuilds its pages from the
			// new image list.
			bannerAdapter.notifyDataSetChanged();
			// 规格和数量
			specText.setOnClickListener(this);
			// 标题
			ViewUtils.setTextOrEmpty(titleText, goods.name);
			// 详情

			ViewUtils.setTextOrEmpty(infoText, goods.feature);
			// 快递
			ViewUtils.setTextOrEmpty(shippingText, goods.channel);
			// 原产国图片
			ImageUtil.display(goods.countryimg,countryFlag);
			// 原产国
			ViewUtils.setTextOrEmpty(countryNameText,goods.countryname);
		}
	}
	
	public void startBanner(){
		// The adapter is null when initView skipped setup in edit mode, hence the checks here and
		// in stopBanner.
		if(bannerAdapter!=null){
			bannerAdapter.resume();			
		}
	}
	
	public void stopBanner(){
		if(bannerAdapter!=null){
			bannerAdapter.stopAutoScroll();
		}
	}

	@Override
	public void setSelectable(boolean selectable) {
	}

	@Override
	public void setXSelected(boolean selected) {
	}

	@Override
	public void setSelectionListener(SelectionListener<BaseEntry> listener) {
		this.listener = listener;
	}

	/**
	 * 更新规格和数量字符串
	 */
	public void updateSpecText(GoodsDO goods){
		
		if(goods!=null){
			// Status "50" always shows the select-other-spec caption, whatever has been selected.
			if ("50".equals(goods.status)) {
				specText.setText(R.string.xg_cap_select_other_spec);
			} else {
				if (!goods.isSpecOrCountSelected()) {// 未选择规格
					String spec = getContext().getString(R.string.xg_cap_plese_select_spec);
					specText.setText(buildPleaseSelectHint(spec));
				} else {
					specText.setText(buildPleaseSelectHint(buildSpecInfo(goods)));
				}
			}
		}
	}
	
	/**
	 * Joins the please-select prefix, a space and msg, then colours from the end of the prefix to
	 * the end of the text. For a prefix of length 3 and msg "Red", the span runs from 3 to 7,
	 * covering the space and "Red".
	 */
	private SpannableString buildPleaseSelectHint(String msg) {
		StringBuilder hintBuilder = new StringBuilder();
		
		String capPrePlase = getContext().getString(R.string.xg_cap_plese_select);
		
		hintBuilder.append(capPrePlase).append(" ");
		hintBuilder.append(msg);
		
		SpannableString spannable = new SpannableString(hintBuilder.toString());
		spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.xg_font_primary_color)), capPrePlase.length(), hintBuilder.toString().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannable;
	}
	
	
	/**
	 * Short spec text, then a space, the count label and the count when the count is above zero.
	 * For example "Red" with count "2" gives "Red " + label + "2"; an empty spec with count 2
	 * starts with the space.
	 */
	private String buildSpecInfo(GoodsDO goods) {
		
		String selectedSpecInfo = goods.getShortSKUSpecInfo();

		int selectedCount = ParseUtil.parseInt(goods.selectedCount);

		StringBuilder specInfoBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(selectedSpecInfo)) {
			specInfoBuilder.append(selectedSpecInfo);
		}
		if (selectedCount > 0) {
			specInfoBuilder.append(" ").append(getContext().getString(R.string.xg_pre_count)).append(selectedCount);
		}
		return specInfoBuilder.toString();
	}

	
	@Override
	public void onClick(View v) {
		// Taps before bind, or before a listener is set, are ignored.
		if (goods == null || listener == null)
			return;

		if (R.id.tv_spec == v.getId()) {
			EntryIntent intent = new EntryIntent("XG.ACTION_DETAIL_SPEC");
			goods.setIntent(intent);
			listener.onSelected(goods, true);
		}else if(R.id.tv_tax == v.getId()){
			EntryIntent intent = new EntryIntent("XG.ACTION_DETAIL_TAX");
			goods.setIntent(intent);
			listener.onSelected(goods, true);
		}else if(R.id.iv_pic_detail_flag == v.getId()){
			EntryIntent intent = new EntryIntent("XG.ACTION_DETAIL_PIC");
			goods.setIntent(intent);
			listener.onSelected(goods, true);
		}

	}

}
