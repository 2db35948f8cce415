/*
 * Displays the subscription packages in a RecyclerView and hands the selected one to
 * PaymentActivity. One click listener per row view is set up in onCreateViewHolder.
 * onBindViewHolder writes the row position into the subscribe button's tag, and the listener
 * parses that tag to look the package up in the current list. The payment screen receives the
 * package's name, days, USD price and ID with a type marker of "1", and unlike the code adapter
 * this screen stays open.
 */
package app.openconnect.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Models.BVPackage;
import app.openconnect.PaymentActivity;
import app.openconnect.R;

import java.util.List;

public class BuyPackageAdapter extends RecyclerView.Adapter<BuyPackageAdapter.BuyPackageAdapterViewHolder> {
    private List<BVPackage> packages;
    private Context mContext;


    public BuyPackageAdapter(List<BVPackage> packages, Context context) {
        this.packages = packages;
        this.mContext = context;
    }

    public class BuyPackageAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPackName,tvPrice;
        public Button btnSubscribe;

        public BuyPackageAdapterViewHolder(View view) {
            super(view);
            tvPackName = view.findViewById(R.id.tvPackageNameB);
            tvPrice = view.findViewById(R.id.tvCodeNameB);
            btnSubscribe = view.findViewById(R.id.btnSubscribe);
        }
    }


    @Override
    public BuyPackageAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buy_pack_list_row, parent, false);

        Button btnBuyPackage = itemView.findViewById(R.id.btnSubscribe);
        btnBuyPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is the Integer position set in onBindViewHolder; toString and then
                // parseInt turn it back into an index into packages.
                int id = Integer.parseInt(btnBuyPackage.getTag().toString());
                BVPackage item = packages.get(id);

                // The Intent is built against the application context but started through
                // mContext, the context passed to the constructor.
                Intent intent = new Intent(mContext.getApplicationContext(),PaymentActivity.class);
                intent.putExtra("packName",item.getName());
                intent.putExtra("days",item.getDays());
                intent.putExtra("packPrice",item.getUSD());
                intent.putExtra("packId",item.getID());
                intent.putExtra("pType","1");
                mContext.startActivity(intent);
            }
        });
        return new BuyPackageAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BuyPackageAdapterViewHolder holder, int position) {

        BVPackage item = packages.get(position);
        holder.tvPackName.setText(item.getName()+" ("+item.getDays()+" Days)");
        // A price of 9.99 shows as "9.99 USD"; the text comes straight from getUSD with no
        // formatting.
        holder.tvPrice.setText(item.getUSD()+" USD");
        holder.btnSubscribe.setTag(position);

    }


    /**
     * Swaps in the new list reference and redraws every row; tags are rewritten on the next bind,
     * so clicks index the new list.
     */
    public void updateAdapter(List<BVPackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

}
