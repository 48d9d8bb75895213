/*
 * Lists the palm users held in PalmUsers in a RecyclerView. The adapter reads the shared list
 * afresh for its count and for each row, so it shows whatever the palm screen has added. A long
 * press on a row opens a dialog whose delete removes the user from the palm store and from
 * PalmUsers, then redraws the list.
 */
package com.hf.hp605pro.palm;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galritia.device.JXPalmAPITool;
import com.hf.hp605pro.BaseActivity;
import com.hf.hp605pro.R;
import com.hf.hp605pro.carduid.CardUidActivity;
import com.hf.hp605pro.databinding.ActivityUserListBinding;
import com.hf.hp605pro.databinding.HolderUserBinding;

import java.util.Arrays;

/**
 * The users enrolled on the palm screen; a long press on one offers to delete it from the palm
 * store and the list.
 */
public class UserListActivity extends BaseActivity {
    ActivityUserListBinding userListBinding;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        userListBinding = ActivityUserListBinding.inflate(getLayoutInflater());
        setContentView(userListBinding.getRoot());
        userListBinding.actionbar.backTitleStyle(getString(R.string.user_list));
        userListBinding.recycler.setLayoutManager(new LinearLayoutManager(this));
        userListBinding.recycler.setAdapter(new UserAdapter());
    }

    private void askDelete(PalmUsers.User user) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_user)
                .setMessage(user.name)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The store entry is removed under the same name and PALM_TYPE that
                    // PalmActivity added it with, then the in-memory entry is removed. The adapter
                    // is told the whole data set changed because the row's position is not
                    // tracked.
                    JXPalmAPITool.getPalmInstance().dbDel(user.name, PalmActivity.PALM_TYPE);
                    PalmUsers.remove(user.name);
                    userListBinding.recycler.getAdapter().notifyDataSetChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final HolderUserBinding binding;

        UserHolder(HolderUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    class UserAdapter extends RecyclerView.Adapter<UserHolder> {

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserHolder(HolderUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            PalmUsers.User user = PalmUsers.all().get(position);
            holder.binding.name.setText(user.name);
            // The first 8 bytes of the stored template and its size.
            holder.binding.feature.setText(CardUidActivity.Bytes2HexString(Arrays.copyOf(user.template, 8))
                    + "… (" + user.template.length + " bytes)");
            // The listener is set on every bind, so a recycled row's long press targets the user
            // it now shows.
            holder.binding.getRoot().setOnLongClickListener(v -> {
                askDelete(user);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return PalmUsers.all().size();
        }
    }
}
