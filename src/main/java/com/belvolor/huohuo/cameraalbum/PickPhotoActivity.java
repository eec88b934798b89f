/*
 * Shows every image in the device's MediaStore as a thumbnail grid and returns the one the user
 * taps. onCreate flattens AlbumHelper's folder buckets into one list. The grid adapter and the
 * click handler both index that same list, so a grid position always names the same image.
 */
package com.belvolor.huohuo.cameraalbum;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvolor.huohuo.cameraalbum.album.AlbumHelper;
import com.belvolor.huohuo.cameraalbum.bean.MessageItem;
import com.belvolor.huohuo.cameraalbum.bean.album.ImageBucket;
import com.belvolor.huohuo.cameraalbum.bean.album.ImageItem;
import com.belvolor.huohuo.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：手机里的全部图片排成网格，点一张就返回。
 * 结果：RESULT_OK，"item" = ArrayList&lt;MessageItem&gt;，第一项的 message 是图片路径
 */
public class PickPhotoActivity extends AppCompatActivity {

    private List<ImageItem> images = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_photo);
        // Buckets are concatenated in the order AlbumHelper returns them, and images keep their
        // order inside each bucket; passing false reuses a list this helper has already read.
        for (ImageBucket bucket : AlbumHelper.getHelper(this).getImagesBucketList(false)) {
            images.addAll(bucket.imageList);
        }
        GridView grid = (GridView) findViewById(R.id.pick_photo_grid);
        grid.setAdapter(new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<MessageItem> item = new ArrayList<MessageItem>();
                // The position indexes images directly because ImageAdapter draws the same list in
                // the same order.
                item.add(new MessageItem(images.get(position).imagePath));
                Intent data = new Intent();
                // An ArrayList of Serializable MessageItem objects can travel as an Intent extra;
                // it holds exactly one item, the tapped image's path.
                data.putExtra("item", item);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The MediaStore row id is used as the adapter id and is also the key getView passes
            // to the thumbnail lookup.
            return images.get(position).imageId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when the grid provides one; a new one is inflated only
            // when convertView is null.
            ImageView img = (ImageView) convertView;
            if (img == null) {
                img = (ImageView) getLayoutInflater().inflate(R.layout.pick_photo_item, parent, false);
            }
            // 系统相册的缩略图
            img.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                    images.get(position).imageId, MediaStore.Images.Thumbnails.MINI_KIND, null));
            return img;
        }
    }
}
