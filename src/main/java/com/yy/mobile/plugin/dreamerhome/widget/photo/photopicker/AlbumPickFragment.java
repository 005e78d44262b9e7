package com.yy.mobile.plugin.dreamerhome.widget.photo.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists device albums in a ListView. onCreateView builds the adapter and then asks PhotoPickHelper
 * to load albums, with this fragment as the callback. Tapping an album starts PhotoPickActivity
 * with request 2003, passing the fragment arguments plus the album's bucket id. A RESULT_OK reply
 * is handed to the host activity, which then finishes; result code 2 merges the returned extras
 * back into the arguments, so the next album tap forwards the updated values.
 */
public class AlbumPickFragment extends BaseMainFragment implements IPhotoPickCallback {

    private ListView listView;
    private List<AlbumInfo> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getAlbum uses List.get, so an out-of-range position throws; null comes back only if
            // a null entry was added.
            AlbumInfo info = albumAdapter.getAlbum(position);
            if (info == null) {
                return;
            }
            Logger2.info(this, "tester2, info = " + info, new Object[0]);
            Intent intent = new Intent(getActivity(),PhotoPickActivity.class);
            Bundle args = getArguments();
            // Copies every picker option in the arguments into the intent, so the photo screen
            // gets the same settings as this screen.
            intent.putExtras(args);
            intent.putExtra(PhotoPickConst.bucketIdKey, info.bucketId);
            // Called on the fragment, so the reply comes to this fragment's onActivityResult under
            // 2003.
            startActivityForResult(intent, 2003);
        }
    };

    public static AlbumPickFragment newInstance(Bundle extras) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sharp_girl_pick_albums, container, false);
        listView = view.findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        albumAdapter = new AlbumAdapter(getActivity());
        listView.setAdapter(albumAdapter);
        // Runs each time the view is created; the adapter must already exist, because
        // onAlbumsLoaded ignores results while it is null.
        PhotoPickHelper.getInstance().loadAlbums(getActivity(), this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are copied into the saved state, but the host activity reads back only the
        // theme colour from it.
        outState.putAll(getArguments());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2003) {
            if (resultCode == Activity.RESULT_OK) {
                // Passing data through gives whoever started AlbumPickActivity the photo screen's
                // result.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == 2 && data != null) {
                // Returned extras overwrite keys of the same name in the arguments.
                getArguments().putAll(data.getExtras());
            }

        }
    }


    @Override
    public void onPhotosLoaded(List<PhotoInfo> pictures) {

    }

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albums) {
        if (albumAdapter != null && albums != null) {
            // Only the first load that adds albums is kept; an empty list leaves the count at 0,
            // so a later load can still fill the adapter.
            if (albumAdapter.getCount() == 0) {
                albumAdapter.addAlbums(albums);
            }
        }
    }

    @Override
    public void onError(boolean reinitialize, String message) {
        // A reinitialize value of true shows a single OK dialog; false offers settings or exit.
        showResultDialog(reinitialize, message);
    }

    /**
     * Every button ends the screen; the "设置" button first opens the permission settings through
     * NavigationUtils.
     */
    public void showResultDialog(boolean result, String title) {
        if (result) {
            getDialogManager().showOkDialog(title, null, false, new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    getDialogManager().dismissDialog();
                    getActivity().finish();
                }
            });
        } else {
            getDialogManager().showOkCancelDialog(title, "设置", "退出", true, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel() {
                    getDialogManager().dismissDialog();
                    getActivity().finish();
                }

                @Override
                public void onOk() {
                    NavigationUtils.toPermissionSettings(getContext());
                    getActivity().finish();
                }
            });
        }
    }


    /**
     * The album list only ever grows; nothing removes or replaces entries.
     */
    public static class AlbumAdapter extends BaseAdapter {
        private List<AlbumInfo> albums = new ArrayList<>();
        private LayoutInflater inflater;
        Context context;

        @Override
        public Object getItem(int position) {
            return getAlbum(position);
        }

        public AlbumAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void addAlbums(List<AlbumInfo> list) {
            if (list != null && list.size() > 0) {
                albums.addAll(list);
            }
            // Notifies the list even when nothing was added.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        public AlbumInfo getAlbum(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids cannot tell albums apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates each row once and caches its child views in the tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sharp_albums, parent, false);
                holder = new ViewHolder();
                holder.thumbView = (RecycleImageView) convertView.findViewById(R.id.thumb);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.countView = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AlbumInfo album = getAlbum(position);
            Logger2.info(this, "tester2, LocalAlbumModel.AlbumInfo2 = " + album , new Object[0]);
            if (album == null) {
                return convertView;
            }

            // Falls back to the full image path when the thumbnail is empty according to
            // CollectionUtils.isEmpty.
            String thumbUrl = CollectionUtils.isEmpty(album.thumb) ? album.image : album.thumb;

            try {
                // Loads the image as a bitmap sized 300x300 with a placeholder; any exception is
                // logged, so one bad image does not stop the row from binding.
                Glide.with(context)
                        .load(thumbUrl)
                        .asBitmap()
                        .override(300, 300)
                        .placeholder(R.drawable.default_live_drawable)
                        .into(holder.thumbView);
            } catch (Exception e) {
                Logger2.error("AlbumPickFragment", "show bitmap error =" + e.getMessage(), new Object[0]);
            }
            holder.nameView.setText(album.folder);
            // Shows the count in parentheses, for example "(12)".
            holder.countView.setText("(" + String.valueOf(album.count) + ")");
            return convertView;
        }

        private class ViewHolder {
            RecycleImageView thumbView;
            TextView nameView;
            TextView countView;
        }
    }
}
