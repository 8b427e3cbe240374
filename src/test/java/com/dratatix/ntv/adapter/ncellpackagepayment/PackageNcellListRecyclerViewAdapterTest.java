package com.dratatix.ntv.adapter.ncellpackagepayment;

import static com.dratatix.ntv.modules.login.UserSteps.logInWithOperatorNumber;
import static com.dratatix.ntv.modules.login.UserSteps.showsSnackbar;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratatix.ntv.AppTestCase;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.payment.NcellPackageData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12: the Ncell package list, whose packages are bought on the Ncell account. Nothing in the app
 * shows this list (nor fetches its packages), so the test puts it in a list of a plain screen with
 * a package the server sells; the Ncell user logs in by number through the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageNcellListRecyclerViewAdapterTest extends AppTestCase {

    @Test
    public void ncellPackageIsListedWithItsPriceAndItsPurchaseIsLeftUnpaid() {
        logInWithOperatorNumber(server, "9821" + String.format("%06d", System.currentTimeMillis() % 1_000_000), false);
        NcellPackageData packages = new Gson().fromJson("{\"packages\": [{\"package_id\": 1, \"package_name\": \"Sports and Movies\", \"price\": 299}]}", NcellPackageData.class);
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View row = showList(screen, new PackageNcellListRecyclerViewAdapter(screen, packages));

        assertEquals("Sports and Movies @ Rs 299.0", ((TextView) row.findViewById(R.id.packageName)).getText().toString());
        row.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the answer", () -> showsSnackbar(screen.getWindow().getDecorView(),
                "Payment not completed: Ncell SIM billing did not confirm the payment. Nothing was charged."));
    }

    /** Shows the adapter's rows on screen; returns the first. */
    private static View showList(AppCompatActivity screen, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        waitUntil("the rows", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }
}
