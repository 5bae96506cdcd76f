package com.xg.gj.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xg.gj.R;
import com.xg.gj.testing.ServerTest;
import com.xg.gj.ui.main.HomeActivity;
import com.xg.platform.dm.beans.ReceiveAdrDO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReceiveAddressJobTest extends ServerTest {
    /**
     * Unlike the orders test this holds the bare token, so each body wraps it in quotes itself.
     */
    private String token;

    private String addAddress(String name, String isDefault) throws Exception {
        post("/address/add.htm", "{\"token\":\"" + token + "\",\"name\":\"" + name + "\",\"tel\":\"13800000001\","
                + "\"provid\":\"310000\",\"provname\":\"上海\",\"cityid\":\"310100\",\"cityname\":\"上海市\","
                + "\"districtid\":\"310115\",\"districtname\":\"浦东新区\",\"streetid\":\"310115004\","
                + "\"streetname\":\"陆家嘴街道\",\"info\":\"1号\",\"isdefault\":\"" + isDefault + "\"}");
        JsonArray list = addresses();
        // Takes the list's last entry as the new address, so it counts on the list appending new
        // addresses at the end.
        return list.get(list.size() - 1).getAsJsonObject().get("aid").getAsString();
    }

    private JsonArray addresses() throws Exception {
        return post("/address/list.htm", "{\"token\":\"" + token + "\"}").getAsJsonArray("data");
    }

    private String defaultAid() throws Exception {
        JsonObject reply = post("/address/default.htm", "{\"token\":\"" + token + "\"}");
        // Returns null when the reply has no data object, for example when no address is the
        // default.
        return reply.has("data") && reply.get("data").isJsonObject()
                ? reply.getAsJsonObject("data").get("aid").getAsString() : null;
    }

    private void login() throws Exception {
        token = logIn("13900000012", "secret12").token;
    }

    private static Intent next() {
        // Reads from the application's record of started activities, so intents from any of the
        // screens are found.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lv);
    }

    /** The list's rows, once the list is shown with the given count. */
    private static ListView rows(Activity a, int count) {
        ListView lv = list(a);
        // The count must match exactly, so a stale list with a different size keeps waiting.
        idleUntil(count + " rows", () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == count);
        return lv;
    }

    private static View row(ListView lv, int i) {
        // A null convertView makes the adapter inflate a fresh row, so any row can be reached
        // whether it is laid out or not, and listeners set in getView are on it.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static void clickAction(Activity a, int id) {
        // Action bar buttons are found by a tag holding the string resource id of their label,
        // such as R.string.xg_cap_save.
        a.findViewById(R.id.action_bar).findViewWithTag(id).performClick();
    }

    private static void toast(String text) {
        // The toast follows a server reply, so this waits for it instead of reading it once.
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ActivityController<ReceiveAddressEditActivity> edit(int type, ReceiveAdrDO adr) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressEditActivity.class);
        i.putExtra("type", type);
        // adr is null when adding and a stored address when editing.
        i.putExtra("receive_adr", adr);
        return Robolectric.buildActivity(ReceiveAddressEditActivity.class, i).setup();
    }

    private ReceiveAdrDO stored(int i) throws Exception {
        // i indexes the list in the order the server returns it.
        return new Gson().fromJson(addresses().get(i), ReceiveAdrDO.class);
    }

    @Test
    public void theMinePageListsAddressesAndTheEmptyStateAddsOne() throws Exception {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_mine).performClick();
        // The mine page's views attach only after the tab switch is processed.
        idleUntil("mine page", () -> home.findViewById(R.id.tv_receive_adr) != null);
        home.findViewById(R.id.tv_receive_adr).performClick();
        // The controller is kept so the screen can be paused and resumed after the address is
        // added.
        ActivityController<ReceiveAddressActivity> c = Robolectric.buildActivity(ReceiveAddressActivity.class, next());
        ReceiveAddressActivity screen = c.setup().get();

        // The empty view is attached once the first load returns no rows.
        idleUntil("empty state", () -> list(screen).getEmptyView() != null);
        View empty = list(screen).getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.tv_commit).performClick();
        Intent add = next();
        assertEquals(ReceiveAddressEditActivity.class.getName(), add.getComponent().getClassName());
        // The empty state's button opens the edit screen in add mode; 0 is the fallback if the
        // extra were missing.
        assertEquals(ReceiveAddressEditActivity.TYPE_ADD, add.getIntExtra("type", 0));

        // The address is added behind the open screen's back, and the pause and resume must make
        // the list reload to show it.
        addAddress("张三", "1");
        c.pause().resume();
        View first = row(rows(screen, 1), 0);
        assertEquals("张三", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The same empty view hides once the list has a row.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theCheckoutPicksAnAddressAndGetsItBack() throws Exception {
        login();
        addAddress("张三", "1");
        String other = addAddress("李四", "0");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class);
        i.putExtra("type", ReceiveAddressActivity.TYPE_SELECT);
        ReceiveAddressActivity screen = Robolectric.buildActivity(ReceiveAddressActivity.class, i).setup().get();

        // Row 1 is 李四, the address added second, whose aid is in other.
        row(rows(screen, 2), 1).findViewById(R.id.iv_check).performClick();
        // Going back returns the ticked address under "E_data" with RESULT_OK and finishes the
        // screen.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ReceiveAdrDO picked = (ReceiveAdrDO) shadowOf(screen).getResultIntent().getSerializableExtra("E_data");
        assertEquals(other, picked.aid);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDefaultIsSetFromTheListAndFromTheEditPage() throws Exception {
        login();
        String first = addAddress("张三", "1");
        String second = addAddress("李四", "0");
        ReceiveAddressActivity screen = Robolectric.buildActivity(ReceiveAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class)
                        .putExtra("type", ReceiveAddressActivity.TYPE_MANAGE)).setup().get();

        // In manage mode, tv_select on a row makes that address the default, here 李四.
        row(rows(screen, 2), 1).findViewById(R.id.tv_select).performClick();
        toast("修改成功");
        assertEquals(second, defaultAid());

        // Clears the earlier toast so the wait below cannot match the first 修改成功.
        ShadowToast.reset();
        // stored(0) is 张三, and ticking iv_check on its edit page makes it the default again.
        ReceiveAddressEditActivity edit = edit(ReceiveAddressEditActivity.TYPE_EDIT, stored(0)).get();
        edit.findViewById(R.id.iv_check).performClick();
        toast("修改成功");
        assertEquals(first, defaultAid());
    }

    @Test
    public void anAddressIsDeletedFromTheListAfterItsDialogAndFromTheEditPage() throws Exception {
        login();
        addAddress("张三", "1");
        addAddress("李四", "0");
        ReceiveAddressActivity screen = Robolectric.buildActivity(ReceiveAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class)
                        .putExtra("type", ReceiveAddressActivity.TYPE_MANAGE)).setup().get();

        row(rows(screen, 2), 1).findViewById(R.id.tv_delete_btn).performClick();
        // btn_2 on the dialog goes ahead with the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        toast("删除成功！");
        // Waits for the list to reload down to one row.
        rows(screen, 1);
        assertEquals(1, addresses().size());

        ReceiveAddressEditActivity edit = edit(ReceiveAddressEditActivity.TYPE_EDIT, stored(0)).get();
        // Deleting from the edit page has no dialog step, and its toast has no ！.
        edit.findViewById(R.id.tv_delete).performClick();
        toast("删除成功");
        assertEquals(0, addresses().size());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void addingChecksTheConsigneeThePhoneAndTheArea() throws Exception {
        login();
        ReceiveAddressEditActivity edit = edit(ReceiveAddressEditActivity.TYPE_ADD, null).get();
        // Saving an empty form stops at the consignee check first.
        clickAction(edit, R.string.xg_cap_save);
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_consignee)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_tel)).setText("1380000");
        // A seven-digit number fails the phone check.
        clickAction(edit, R.string.xg_cap_save);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        // Backing out of the area picker leaves no area.
        ((EditText) edit.findViewById(R.id.et_tel)).setText("13800000001");
        // The picker is started but never answered, so no area comes back.
        edit.findViewById(R.id.v_area).performClick();
        assertEquals(SelectAreaActivity.class.getName(), next().getComponent().getClassName());
        clickAction(edit, R.string.xg_cap_save);
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());
        // None of the failed saves reached the server.
        assertEquals(0, addresses().size());
    }

    @Test
    public void anAddressIsAddedWithItsAreaPickedLevelByLevel() throws Exception {
        login();
        ActivityController<ReceiveAddressEditActivity> c = edit(ReceiveAddressEditActivity.TYPE_ADD, null);
        ReceiveAddressEditActivity edit = c.get();
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_tel)).setText("13800000001");
        ((EditText) edit.findViewById(R.id.et_adr)).setText("1号");
        // Ticked before picking the area; the saved address's isdefault of "1" below shows the
        // tick survives the pick.
        edit.findViewById(R.id.iv_check).performClick();

        edit.findViewById(R.id.v_area).performClick();
        // province (row 1, under its region's header), city, district, street
        int[] picks = {1, 0, 0, 1};
        // Each level is its own SelectAreaActivity built from the intent the previous pick
        // started; the last pick starts the edit screen again.
        Intent back = next();
        for (int pick : picks) {
            SelectAreaActivity level = Robolectric.buildActivity(SelectAreaActivity.class, back).setup().get();
            idleUntil("areas", () -> list(level).getAdapter().getCount() > 0);
            // The street pick at row 1 is the one whose name and id the assertions below expect.
            row(list(level), pick).performClick();
            back = next();
        }
        assertEquals(ReceiveAddressEditActivity.class.getName(), back.getComponent().getClassName());
        // The picked area reaches the existing edit screen through onNewIntent, not as a new
        // activity.
        c.newIntent(back);
        // The area line joins province, city, district and street with no separators.
        assertEquals("上海上海市浦东新区张江镇", ((TextView) edit.findViewById(R.id.tv_area)).getText().toString());

        clickAction(edit, R.string.xg_cap_save);
        toast("添加成功");
        assertTrue(edit.isFinishing());
        // This is the only address, so it is entry 0.
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("310115125", saved.get("streetid").getAsString());
        assertEquals("1", saved.get("isdefault").getAsString());
    }

    @Test
    public void anEditedAddressIsSavedAndKeepsItsAreaAndIdAcrossThePicker() throws Exception {
        login();
        String aid = addAddress("张三", "0");
        // Passing the stored bean gives the edit screen the address's aid.
        ActivityController<ReceiveAddressEditActivity> c = edit(ReceiveAddressEditActivity.TYPE_EDIT, stored(0));
        ReceiveAddressEditActivity edit = c.get();
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_consignee)).getText().toString());

        // Backing out of the picker keeps the address's area.
        edit.findViewById(R.id.v_area).performClick();
        ((EditText) edit.findViewById(R.id.et_consignee)).setText("王五");
        // Saving after backing out keeps the original street id, 310115004, while the new name is
        // stored.
        clickAction(edit, R.string.xg_cap_save);
        toast("修改成功");
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("王五", saved.get("name").getAsString());
        assertEquals("310115004", saved.get("streetid").getAsString());

        // After a pick, the default toggle still sends the address with its id.
        ShadowToast.reset();
        // The picked bean carries only a province and no aid, yet the default set below still
        // lands on aid.
        ReceiveAdrDO picked = new ReceiveAdrDO();
        picked.provinceid = "330000";
        picked.province = "浙江";
        c.newIntent(new Intent().putExtra("receive_adr", picked));
        edit.findViewById(R.id.iv_check).performClick();
        toast("修改成功");
        assertEquals(aid, defaultAid());
    }
}
