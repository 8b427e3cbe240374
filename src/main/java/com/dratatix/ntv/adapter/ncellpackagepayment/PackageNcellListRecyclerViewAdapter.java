/*
 * Lists Ncell packages with name and price and runs a purchase when one is confirmed. A row click
 * opens a BuyDialog for that package, and the dialog calls back onNcellPackagePurchaseConform with
 * the package id. The adapter then asks its presenter to buy the package using the stored user's
 * bearer token. The presenter reports back through the two view callbacks: on success a
 * VersionCheck flag is set in Realm and the server's message is shown, and on failure the error
 * message is shown. realm, userId and bearerToken are filled when the first holder is created,
 * which happens before any row can be clicked.
 */
package com.dratatix.ntv.adapter.ncellpackagepayment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dratatix.ntv.R;
import com.dratatix.ntv.entity.User;
import com.dratatix.ntv.entity.VersionCheck;
import com.dratatix.ntv.entity.payment.NcellPackageData;
import com.dratatix.ntv.entity.payment.NcellPackagePurchaseData;
import com.dratatix.ntv.modules.payment.ncellpackagepayment.NcellPackageApiInterface;
import com.dratatix.ntv.modules.payment.ncellpackagepayment.purchase.NcellPackagePurchasePresImpl;
import com.dratatix.ntv.utils.BuyDialog;
import com.dratatix.ntv.utils.realmoperations.RealmRead;

import io.realm.Realm;

public class PackageNcellListRecyclerViewAdapter extends RecyclerView.Adapter<PackageNcellListRecyclerViewAdapter.ViewHolder> implements NcellPackageApiInterface.NcellPackagePurchaseView, BuyDialog.NcellPackagePurchaseConformListener {

    private Activity context;
    /**
     * The single source for both the rows and the dialog; each row indexes into its
     * getNcellPackage list.
     */
    private NcellPackageData ncellPackageData;
    Realm realm;
    int userId;
    String bearerToken;
    BuyDialog buyDialog;
    NcellPackagePurchasePresImpl purchasePresenter;

    public PackageNcellListRecyclerViewAdapter(Activity context, NcellPackageData ncellPackageData) {
        this.context = context;
        this.ncellPackageData = ncellPackageData;
        // The presenter is given this adapter as its view, so its results arrive in the callbacks
        // below.
        purchasePresenter = new NcellPackagePurchasePresImpl(this);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.package_item_list_ncell_item, null);
        ViewHolder viewHolder = new ViewHolder(view);

        // This runs on every holder creation and overwrites userId and bearerToken each
        // time; realm is opened only once. A User must already be stored, or getUserId fails.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        User user = RealmRead.findUser(realm);
        userId = user.getUserId();
        // Stored with the Bearer prefix already added and passed unchanged to the presenter.
        bearerToken = "Bearer " + user.getToken();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        String itemTitle = ncellPackageData.getNcellPackage().get(i).getPackageName();
        String itemPrice = String.valueOf(ncellPackageData.getNcellPackage().get(i).getPrice());
        // The label joins name and price, so a package named Daily priced 50 shows as "Daily @ Rs
        // 50".
        viewHolder.itemTitle.setText(itemTitle + " @ Rs " + itemPrice);
    }

    @Override
    public int getItemCount() {
        return ncellPackageData.getNcellPackage().size();
    }

    @Override
    public void onNcellPackagePurchaseConform(int ncellPackageId) {
        // ncellPackageId comes from the dialog; bearerToken is already set, because a holder must
        // exist before a row can be clicked.
        purchasePresenter.getNcellPackagePurchaseData(bearerToken, ncellPackageId);
    }

    @Override
    public void onFinishedGettingNcellPackagePurchaseData(NcellPackagePurchaseData ncellPackagePurchaseData) {
        // The write runs inside a Realm transaction as Realm requires. A VersionCheck record must
        // already exist, because the result of findFirst is used directly.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                VersionCheck versionCheck = realm.where(VersionCheck.class).findFirst();
                versionCheck.setmNcellPackageUpdateCheck(true);
                realm.insertOrUpdate(versionCheck);
            }
        });

        Snackbar.make(context.findViewById(android.R.id.content), ncellPackagePurchaseData.getSuccessMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onErrorGettingNcellPackagePurchaseData(String message) {
        Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView itemTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            itemTitle = (TextView) itemView.findViewById(R.id.packageName);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            int id = getAdapterPosition();
            // Each click creates a new dialog, registered with this adapter so that a confirmation
            // comes back to onNcellPackagePurchaseConform. The position selects the package inside
            // ncellPackageData.
            buyDialog = new BuyDialog();
            buyDialog.setOnNcellPackagePurchaseConformListener(PackageNcellListRecyclerViewAdapter.this);
            buyDialog.showNcellPackageBuyDialog(context, ncellPackageData, id);

        }
    }
}
