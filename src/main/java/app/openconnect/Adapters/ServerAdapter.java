/*
 * Shows the server list as rows of flag, "city - country" label, load and ping, and lets the user
 * pick one server. Each row's click listener is attached once in onCreateViewHolder, while
 * onBindViewHolder stores the row's position in the clickable layout's tag. A tap reads that tag
 * to find the server, saves its ID, code and label as string preferences, and returns RESULT_OK
 * with extra "result" = 1 before finishing the hosting activity. The list can be swapped through
 * updateAdapter.
 */
package app.openconnect.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Models.Server;
import app.openconnect.R;
import app.openconnect.UtilHelper;

import java.util.List;
import java.util.Locale;

public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerAdapterViewHolder> {

    /**
     * Read by binding, by getItemCount and by the click handler, so a swap through updateAdapter
     * changes what a tap selects.
     */
    private List<Server> servers;
    private Context mContext;

    public ServerAdapter(List<Server> servers, Context context) {
        this.servers = servers;
        this.mContext = context;
    }

    public ServerAdapter.ServerAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_list_row, parent, false);

        // The listener is set here once per holder rather than on each bind, so it must look up
        // the server through the tag instead of capturing a position.
        final RelativeLayout rlServerClicked=v.findViewById(R.id.rlMainServerRow);
        rlServerClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the row's tag holds its adapter position, set in onBindViewHolder
                Server serverClicked = servers.get(Integer.parseInt(rlServerClicked.getTag().toString()));
                UtilHelper.setStringPref("serverID",serverClicked.getID(),mContext);
                UtilHelper.setStringPref("countryImage",serverClicked.getCode(),mContext);
                // Same label format as the row text, e.g. city "Paris" and country "France" give
                // "Paris - France".
                UtilHelper.setStringPref("countryName",serverClicked.getCity() + " - " + serverClicked.getCountry(),mContext);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",1);
                ((Activity)parent.getContext()).setResult(Activity.RESULT_OK,returnIntent);
                ((Activity)parent.getContext()).finish();
            }
        });

        return new ServerAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ServerAdapter.ServerAdapterViewHolder holder, int position) {
        Server currentItem = servers.get(position);
        holder.tvCountryName.setText(currentItem.getCity() + " - " + currentItem.getCountry());
        holder.tvLoad.setText(currentItem.getLoad());
        // A server with no ping measured yet shows "..." as a placeholder.
        if (currentItem.getPing() == null) {
            holder.tvPing.setText("...");
        } else {
            holder.tvPing.setText(currentItem.getPing());
        }

        // Lowercasing with Locale.ROOT keeps the name independent of the device language, so code
        // "US" looks up the drawable named "us" by name at run time.
        String code = currentItem.getCode().toLowerCase(Locale.ROOT);
        int id = mContext.getResources().getIdentifier(code, "drawable", mContext.getPackageName());
        holder.imgCountry.setImageResource(id);
        // Rewritten on every bind, so a recycled row always points at its current position.
        holder.rlServerClicked.setTag(position);
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void updateAdapter(List<Server> serverList){
        this.servers = serverList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    public class ServerAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgCountry;
        public TextView tvCountryName;
        public TextView tvLoad;
        public TextView tvPing;
        /**
         * The same view whose listener was attached in onCreateViewHolder.
         */
        public RelativeLayout rlServerClicked;

        public ServerAdapterViewHolder(View itemView) {
            super(itemView);
            imgCountry = itemView.findViewById(R.id.imgServerImageS);
            tvCountryName=itemView.findViewById(R.id.tvServerCountryNameS);
            tvLoad=itemView.findViewById(R.id.tvLoadServer);
            tvPing = itemView.findViewById(R.id.tvPingS);
            rlServerClicked=itemView.findViewById(R.id.rlMainServerRow);
        }
    }

}
