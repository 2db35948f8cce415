/*
 * Shows a list of purchasable packages, each row with its name, day count and USD price, and opens
 * PaymentActivity for the chosen one. Each row's button listener is attached once when the row
 * view is created, while onBindViewHolder stores the row's current position in the button tag; the
 * click reads that tag back to find the package in the list. The payment screen gets the package
 * fields plus a type marker of "2", and then the host activity is finished.
 */
package app.openconnect.Adapters;

import android.app.Activity;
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

public class BuyCodeAdapter extends RecyclerView.Adapter<BuyCodeAdapter.BuyCodeAdapterViewHolder> {
    private List<BVPackage> packages;
    private Context mContext;
    /**
     * Used both as the source of the payment Intent and to finish the host screen once the payment
     * screen starts.
     */
    private Activity mActivity;


    public BuyCodeAdapter(List<BVPackage> packages, Context context,Activity activity) {
        this.packages = packages;
        this.mContext = context;
        this.mActivity = activity;
    }

    public class BuyCodeAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPackName,tvPrice;
        public Button btnBuyCode;

        public BuyCodeAdapterViewHolder(View view) {
            super(view);
            tvPackName = view.findViewById(R.id.tvPackageNameB);
            tvPrice = view.findViewById(R.id.tvCodeNameB);
            btnBuyCode = view.findViewById(R.id.btnBuyCode);
        }
    }


    @Override
    public BuyCodeAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.buy_code_list_row, parent, false);

        Button btnBuyPackage = itemView.findViewById(R.id.btnBuyCode);
        btnBuyPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the adapter position written by onBindViewHolder, so a recycled
                // view resolves to the package it was last bound to.
                int id = Integer.parseInt(btnBuyPackage.getTag().toString());
                BVPackage item = packages.get(id);

                Intent intent = new Intent(mActivity,PaymentActivity.class);
                intent.putExtra("packName",item.getName());
                intent.putExtra("days",item.getDays());
                intent.putExtra("packPrice",item.getUSD());
                intent.putExtra("packId",item.getID());
                // Type marker read by PaymentActivity; BuyPackageAdapter sends the same extras
                // with "1".
                intent.putExtra("pType","2");
                mActivity.startActivity(intent);
                // Removes the list screen from the back stack, so leaving the payment screen does
                // not return here.
                mActivity.finish();
            }
        });
        return new BuyCodeAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BuyCodeAdapterViewHolder holder, int position) {

        BVPackage item = packages.get(position);
        // For example, a package named Gold with 30 days reads "Gold (30 Days)".
        holder.tvPackName.setText(item.getName()+" ("+item.getDays()+" Days)");
        holder.tvPrice.setText(item.getUSD()+" USD");
        holder.btnBuyCode.setTag(position);

    }


    public void updateAdapter(List<BVPackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

}
