/*
 * Fills BillInfoActivity's form one field at a time. Each submit must name the first empty field,
 * so the table of ids and toasts also fixes the order of the checks. The area field is set through
 * its three-wheel picker rather than typed. A final submit records the invoice, which then shows
 * up in BillHisttroyActivity next to the existing one.
 */
package com.dorritec.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorritec.AppTestBase;
import com.dorritec.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillInfoActivityTest extends AppTestBase {
    @Test
    public void checksInOrderThenTheInvoiceIsRecorded() {
        login();
        // The extras match what BillCreateActivity passes: the ids joined by commas and the total
        // as text.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), BillInfoActivity.class)
                .putExtra("idList", "14,13,12,11,10").putExtra("count", "211.5");
        BillInfoActivity a = Robolectric.buildActivity(BillInfoActivity.class, in).setup().get();
        assertEquals("211.5", text(a, R.id.invoice_price));
        Object[][] checks = {{R.id.company_head, "请输入抬头"}, {R.id.identify_number, "请输入纳税人识别号"},
                {R.id.company_address, "请输入公司/个人地址"}, {R.id.company_phone, "请输入公司/个人电话"},
                {R.id.bank_name, "请输入开户行名称"}, {R.id.driver_num2, "请输入开户行账户"}, {R.id.receiver, "请输入收件人姓名"},
                {R.id.receiver_phone, "请输入收件人电话"}, {R.id.area, "请输入收件地区"},
                {R.id.receiver_address, "请输入详细地址"}, {R.id.remark, "请输入备注"}};
        for (Object[] c : checks) {
            click(a, R.id.submit);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Typed fields get "测试" plus their id, which is enough to pass the check.
            if ((int) c[0] != R.id.area) {
                ((TextView) a.findViewById((int) c[0])).setText("测试" + c[0]);
                continue;
            }
            click(a, R.id.area); // the picker opens on 江苏/常州/天宁
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's view holds the province, city and district pickers as its first three
            // children. Each is read as the displayed value at its current index.
            ViewGroup wheels = (ViewGroup) shadowOf(d).getView();
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                NumberPicker p = (NumberPicker) wheels.getChildAt(i);
                shown.append(p.getDisplayedValues()[p.getValue()]);
            }
            assertEquals("江苏省常州市天宁区", shown.toString());
            // Confirming copies the three choices into province, city and area.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("江苏省常州市天宁区", text(a, R.id.province) + text(a, R.id.city) + text(a, R.id.area));
        }
        click(a, R.id.submit);
        waitForToast("开票成功");
        assertTrue(a.isFinishing());

        BillHisttroyActivity h = Robolectric.buildActivity(BillHisttroyActivity.class).setup().get();
        // Two invoices: the one already there and the new one.
        waitFor(() -> h.data.size() == 2);
        assertTrue(h.data.stream().anyMatch(b -> b.getInvoice_price() == 211.5 && "已申请".equals(b.getStatus_name())));
    }
}
