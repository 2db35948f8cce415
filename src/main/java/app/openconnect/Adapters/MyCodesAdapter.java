/*
 * Lists the user's codes, each with its package name, and offers two actions per row: use the code
 * or copy it to the clipboard. As in the other adapters, listeners are attached once in
 * onCreateViewHolder and find their item through the row position that onBindViewHolder stores in
 * each button's tag. Using a code first asks for confirmation in a non-cancelable dialog. Only on
 * the positive answer is the code string passed to the OnItemClick callback given to the
 * constructor, which leaves the actual redemption to the caller.
 */
package app.openconnect.Adapters;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Models.MyCode;
import app.openconnect.R;

import java.util.List;

public class MyCodesAdapter extends RecyclerView.Adapter<MyCodesAdapter.MyCodesAdapterViewHolder> {
    private List<MyCode> codes;
    private Context mContext;
    /**
     * Receives the code string when the user confirms use; it runs on the UI thread from the
     * dialog button.
     */
    private MyCodesAdapter.OnItemClick mCallback;


    /**
     * Implemented by the screen that owns this list, so it can act on a confirmed code.
     */
    public interface OnItemClick {
        void onClick(String code);
    }

    public MyCodesAdapter(List<MyCode> codes, Context context, OnItemClick onItemClickCallBack) {
        this.codes = codes;
        this.mContext = context;
        this.mCallback = onItemClickCallBack;
    }

    public class MyCodesAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPackName,tvCodeName;
        public Button btnUseCode,btnCopyCode;

        public MyCodesAdapterViewHolder(View view) {
            super(view);
            tvPackName = view.findViewById(R.id.tvPackageNameC);
            tvCodeName = view.findViewById(R.id.tvCodeNameC);
            btnUseCode = view.findViewById(R.id.btnUseCode);
            btnCopyCode = view.findViewById(R.id.btnCopyCode);
        }
    }


    @Override
    public MyCodesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_code_list_row, parent, false);

        Button btnUseCode = itemView.findViewById(R.id.btnUseCode);
        btnUseCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = Integer.parseInt(btnUseCode.getTag().toString());
                MyCode item = codes.get(id);
                // Built on mContext, so the constructor's context must be able to show a dialog,
                // such as an Activity.
                new AlertDialog.Builder(mContext)
                        .setTitle("Acme Tunnel")
                        .setMessage("Do you want to use this code to increase your VPN expiry date?")
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel does nothing extra; the dialog simply closes and the callback
                            // is not invoked.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("Yes, Please",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       // item was captured when the use button was tapped, so the callback gets
                       // that row's code even if the list is replaced while the dialog is open.
                       mCallback.onClick(item.getCode());
                    }
                }).show();
            }
        });

        Button btnCopyCode = itemView.findViewById(R.id.btnCopyCode);
        btnCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = Integer.parseInt(btnCopyCode.getTag().toString());
                MyCode item = codes.get(id);
                // Below HONEYCOMB only the older text-only clipboard API exists, so the legacy
                // android.text.ClipboardManager is used; newer versions store a ClipData instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager)
                            mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(item.getCode());
                    Toast.makeText(mContext.getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                            mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip =
                            ClipData.newPlainText(item.getCode(), item.getCode());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mContext.getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return new MyCodesAdapterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyCodesAdapterViewHolder holder, int position) {
        MyCode item = codes.get(position);
        holder.tvPackName.setText(item.getPname());
        holder.tvCodeName.setText(item.getCode());
        // Both buttons carry the same position, so each listener resolves the same MyCode.
        holder.btnUseCode.setTag(position);
        holder.btnCopyCode.setTag(position);
    }


    public void updateAdapter(List<MyCode> codes) {
        this.codes = codes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

}
