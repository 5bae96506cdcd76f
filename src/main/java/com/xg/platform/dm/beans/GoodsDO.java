/*
 * Models a product with its price, stock, limits and spec data, and resolves which spec options
 * belong to the current variant. specs lists spec groups with their options, skus pairs each SKU
 * code with group/spec id pairs, and sku names the current variant. The describing methods find
 * that variant in skus, then turn each pair into text through getSpecStrById and join the pieces
 * with spaces. setSelctedSpecBySKU copies the variant's pairs into selectedSpecs, which
 * getSelectedSpecInfo then describes in group-id order.
 */
package com.xg.platform.dm.beans;

import android.text.TextUtils;

import com.alrilia.entry.model.BaseEntry;
import com.xg.platform.util.ParseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class GoodsDO extends BaseEntry implements ShareTO {

  /**
   * Values for btnType; the constructor sets BTN_ONLY.
   */
  public static final String BTN_ONLY = "BTN";
  public static final String BTN_TO_CART_ONLY = "ADD_TO_CART";
  public static final String BTN_BOTH = "BOTH";

  /**
   * 商品正常
   */
  public static final int STATUS_NORMAL = 1;
  /**
   * 商品无货
   */
  public static final int STATUS_NO_STORAGE = 2;
  /**
   * 商品不存在
   */
  public static final int STATUS_NOT_EXIST = 3;
  /**
   * 商品已下架
   */
  public static final int STATUS_END = 4;

  /**
   * 商品没有选择规格
   */
  public static final int STATUS_NO_SPEC = 50;

  public String btnType;
  public String name;
  public String channel;
  public String price;
  public String oldprice;
  public String detail;
  /**
   * 商品库存
   */
  public String stock;
  /**
   * 商品序号
   */
  public String tid;
  public String sku;
  public String count;
  public String selectedCount;
  public String limitcount;
  public String imgurl;
  public String discount;
  public String feature;
  public String shareurl;
  public String status;
  public String statusdesc;
  /**
   * 商品原产国图标
   */
  public String countryimg;
  /**
   * 商品原产国名字
   */
  public String countryname;
  /**
   * 商品税的总和
   */
  public String tax;
  /**
   * 商品关税额
   */
  public String taxrate;

  /**
   * 商品详情中统计出来的商品是否表示可以订购提交
   * 
   */
  public boolean isAviableCommit;

  public boolean isSpecViewRequired;

  public ArrayList<String> imglist;

  public ArrayList<SpecDO> specs;
  // 选中的规格分组的详情数组
  // 规格分组和规格详情一一对应;
  public HashMap<String, String> selectedSpecs = new HashMap<String, String>();
  /**
   * Each SkuObj pairs a SKU code with its list of group and spec ids; every lookup here matches
   * entries against sku by string equality.
   */
  public ArrayList<SkuObj> skus;

  private String url;

  public boolean isShowPrice;

  public GoodsDO() {
    // 所有商品都有按钮显示
    btnType = BTN_ONLY;
    // Gives stock a fixed default value that stays until the field is reassigned.
    stock = "63330";
  }

  /**
   * Reads count as an int through ParseUtil; curLimit does the same for limitcount.
   */
  public int curCount() {
    return ParseUtil.parseInt(count);
  }

  public int curLimit() {
    return ParseUtil.parseInt(limitcount);
  }

  /**
   * Marks the given option selected only if the current SKU's detail list holds an entry with the
   * same group id and spec id. Otherwise it marks the option unselected, which includes the case
   * where the SKU, the option's ids or the detail list is missing. A null argument is ignored.
   */
  public void setSpecSelection(GroupDetailsDO gddo) {

    if (gddo != null) {

      ArrayList<SkuDetailDO> details = getCurrentSKUDetails();
      String gsid = gddo.getSpecid();
      String pgid = gddo.getGroupId();
      boolean found = false;

      if (!TextUtils.isEmpty(gsid) && details != null && !details.isEmpty() && !TextUtils.isEmpty(pgid)) {

        for (SkuDetailDO detail : details) {

          if (pgid.equals(detail.getGroupid()) && gsid.equals(detail.getSpecid())) {

            found = true;

            break;
          }
        }
      }

      gddo.setSelected(found);

    }
  }

  /**
   * 获取商品sku对应规格的描述信息 规格分组对应的规格名称被空字符（" "）分割
   */
  public String getShortSKUSpecInfo() {

    // Finds the skus entry whose code equals sku and appends the option name for each of its
    // group/spec pairs, without group names. Pairs (color, red) and (size, L) give "red L"; the
    // result is "" when sku, skus or specs is missing or empty, or nothing matches.
    String value = "";

    // 1,判断是否存在sku
    // 2,判断是否存在sku数组信息
    if (sku != null && skus != null && skus.size() > 0) {

      // 判断是否存在规格分组信息
      if (specs != null && specs.size() > 0) {
        SkuObj temp;
        ArrayList<SkuDetailDO> details;
        String groupId;
        String specId;
        for (int i = 0, length = skus.size(); i < length; i++) {
          temp = skus.get(i);
          if (sku.equals(temp.getSku())) {
            // 找到对象
            // 判断规格详情是否为空
            details = temp.getSkudetails();
            if (details != null && details.size() > 0) {
              for (SkuDetailDO item : details) {
                specId = item.getSpecid();
                groupId = item.getGroupid();

                // Each piece gets a leading space and the result is trimmed afterwards; a pair
                // that finds no name adds an empty piece, which can leave a double space between
                // names.
                value = value + " " + getSpecStrById(groupId, specId, false);
              }
              value = value.trim();
            }

            // Stops at the first matching SKU, so later duplicates in skus are ignored.
            break;
          }
        }
      }

    }

    return value;
  }

  /**
   * 商品规格或数量是否被选择
   */
  public boolean isSpecOrCountSelected() {
    // True when any spec group is chosen or selectedCount parses above zero; an empty map together
    // with a count of "0" gives false.
    if ((selectedSpecs != null && selectedSpecs.size() > 0) || ParseUtil.parseInt(selectedCount) > 0) {
      return true;
    }

    return false;
  }

  /**
   * 获取规格选择的文字描述
   */
  public String getSelectedSpecInfo() {
    String value = "";

    if (selectedSpecs != null) {
      // Copies the entries and sorts them by group id so the text does not follow HashMap order;
      // {"2":"b","1":"a"} is described as 1 then 2. Keys compare as strings, so "10" sorts before
      // "2".
      List<Entry<String, String>> entries = new ArrayList<Entry<String, String>>(selectedSpecs.entrySet());
      Collections.sort(entries, new Comparator<Entry<String, String>>() {
        public int compare(Entry<String, String> o1, Entry<String, String> o2) {
          return ( o1.getKey().toString() ).compareTo(o2.getKey());
        }
      });

      for (int i = 0; i < entries.size(); i++) {
        Map.Entry<String, String> temp = entries.get(i);
        String groupId = temp.getKey();
        String specId = temp.getValue();
        // Pairs with an empty group or spec id are skipped rather than looked up.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(specId)) {
          value = value + " " + getSpecStrById(groupId, specId, false);
        }
      }
      value = value.trim();
    }

    return value;
  }

  /**
   *  规格分组对应的规格名称被空字符（" "）分割
   */
  public String getSKUSpecInfo() {

    // Walks skus the same way as getShortSKUSpecInfo, but each option name is preceded by its
    // group name, giving for example "Color red Size L".
    String value = "";

    // 1,判断是否存在sku
    // 2,判断是否存在sku数组信息
    if (sku != null && skus != null && skus.size() > 0) {

      // 判断是否存在规格分组信息
      if (specs != null && specs.size() > 0) {
        SkuObj temp;
        ArrayList<SkuDetailDO> details;
        String groupId;
        String specId;
        for (int i = 0, length = skus.size(); i < length; i++) {
          temp = skus.get(i);
          if (sku.equals(temp.getSku())) {
            // 找到对象
            // 判断规格详情是否为空
            details = temp.getSkudetails();
            if (details != null && details.size() > 0) {
              for (SkuDetailDO item : details) {
                specId = item.getSpecid();
                groupId = item.getGroupid();

                value = value + " " + getSpecStrById(groupId, specId, true);
              }
              value = value.trim();
            }

            break;
          }
        }
      }

    }

    return value;
  }

  /**
   * 选择商品sku对应的规格对象
   */
  public void setSelctedSpecBySKU() {

    // 1,判断是否存在sku
    // 2,判断是否存在sku数组信息
    if (sku != null && skus != null && skus.size() > 0) {

      // 判断是否存在规格分组信息
      if (specs != null && specs.size() > 0) {
        // Copies each group/spec pair of the matching SKU into selectedSpecs. This replaces
        // earlier choices for the same groups and keeps groups the SKU does not mention; nothing
        // changes when no SKU matches.
        SkuObj temp;
        ArrayList<SkuDetailDO> details;
        String groupId;
        String specId;
        for (int i = 0, length = skus.size(); i < length; i++) {
          temp = skus.get(i);
          if (sku.equals(temp.getSku())) {
            // 找到对象
            // 判断规格详情是否为空
            details = temp.getSkudetails();
            if (details != null && details.size() > 0) {
              for (SkuDetailDO item : details) {
                specId = item.getSpecid();
                groupId = item.getGroupid();

                selectedSpecs.put(groupId, specId);
              }
            }

            break;
          }
        }
      }

    }
  }

  /**
   * 根据规格分组和规格详情的id获取其对应名称的文字描述
   */
  public String getSpecStrById(String groupId, String specId, boolean withGroupName) {
    // Scans every group with no early exit. For each group whose id equals groupId it optionally
    // appends the group name, then the name of the first option with specId. An empty groupId or
    // missing specs gives ""; an empty specId gives only the group name, or "" when withGroupName
    // is false.
    String specInfo = "";
    if (specs != null && specs.size() > 0 && !TextUtils.isEmpty(groupId)) {
      SpecDO sdo;
      String groupid;
      for (int i = 0, length = specs.size(); i < length; i++) {
        sdo = specs.get(i);
        groupid = sdo.getGroupid();
        if (!TextUtils.isEmpty(groupid) && groupid.equals(groupId)) {
          // 判断groupId和列表对应的group id是否一致
          if (withGroupName) {
            specInfo = specInfo + " " + sdo.getGroupname();
          }

          if (!TextUtils.isEmpty(specId)) {
            ArrayList<GroupDetailsDO> details = sdo.getGroupdetails();
            if (details != null && details.size() > 0) {
              GroupDetailsDO gddo;
              String specidTemp;
              for (int j = 0, count = details.size(); j < count; j++) {
                gddo = details.get(j);
                specidTemp = gddo.getSpecid();
                if (!TextUtils.isEmpty(specidTemp) && specId.equals(specidTemp)) {
                  specInfo = specInfo + " " + gddo.getSpecname();
                  break;
                }
              }
            }
          }
        }

      }// end for

      specInfo = specInfo.trim();

    }// end if
    return specInfo;
  }

  /**
   * 通过sku对象获取当前商品的规格对象
   */
  public ArrayList<SkuDetailDO> getCurrentSKUDetails() {

    // Returns the detail list of the first skus entry whose code equals sku, or null when sku is
    // empty, skus is null or empty, or nothing matches.
    String currentSKU = sku;
    // 判断sku是否存在，以及 skus数组是否存在
    if (!TextUtils.isEmpty(currentSKU) && skus != null && !skus.isEmpty()) {

      SkuObj temp;
      String tempSKU;
      for (int i = 0, length = skus.size(); i < length; i++) {
        // 遍历数组
        temp = skus.get(i);
        tempSKU = temp.getSku();
        if (currentSKU.equals(tempSKU)) {
          // 被找到
          // 直接返回当前规格详情结果,并且退出循环
          return temp.getSkudetails();
        }

      }

    }

    return null;
  }

  /**
   * 获取当前商品中所有规格分组的名称
   */
  public String getCurrentSpecGroupInfo() {
    // Joins every group name with spaces in list order, e.g. "Color Size"; a null group name is
    // appended as the text "null".
    String infos = "";
    if (specs != null && !specs.isEmpty()) {
      SpecDO tmp;
      for (Iterator<SpecDO> iterator = specs.iterator(); iterator.hasNext();) {
        tmp = iterator.next();

        infos += " " + tmp.getGroupname();
      }

      infos = infos.trim();

    }

    return infos;
  }

  @Override
  public String getShareImageurl() {
    return shareurl;
  }

  /**
   * Treats two products as the same when their sku strings are equal.
   */
  public Boolean equals(GoodsDO t) {
    return t.sku.equals(sku) ? true : false;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * 判断商品是否有折扣价格
   *
   * @return true 有折扣
   */
  public boolean isDiscount() {

    float newP = ParseUtil.parseFloat(price);
    float oladP = ParseUtil.parseFloat(oldprice);
    // A discount needs both prices parsed above zero and the old price higher: price "80" with
    // oldprice "100" gives true, and equal prices give false.
    return newP > 0.0f && oladP > 0.0f && oladP > newP;
  }
}
