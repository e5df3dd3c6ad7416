/*
 * A text editor screen where the user types text and styles it with bold, italic and underline
 * toggles, a colour picker, a size slider and a font spinner. Done draws the edit text into a
 * bitmap, passes it through BitmapHelper.CropBitmapTransparency and hands the result to
 * SingletonHelper's filterActivity, then closes with a fade. The style toggles and the captured
 * paint flags are fields shared by the click handler and the spinner listener, so each change
 * reapplies the full current style. While resumed, the screen registers itself with
 * MainBaseApplication as the current activity and clears that on pause.
 */
package colorful.filter.studio.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import colorful.filter.studio.MainBaseApplication;
import colorful.filter.studio.R;
import colorful.filter.studio.adapter.FontAdapter;
import colorful.filter.studio.databinding.ActivityTextBinding;
import colorful.filter.studio.helpers.BitmapHelper;
import colorful.filter.studio.helpers.ResourceHelper;
import colorful.filter.studio.helpers.SingletonHelper;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

public class TextActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Set in onCreate by setContentView; every listener reads views through it, so none of them
     * can run before onCreate.
     */
    private ActivityTextBinding binding;
    /**
     * Colour last confirmed in the picker, used as the picker's starting colour next time; starts
     * as white.
     */
    int currentColor = Color.WHITE;

    /**
     * Flipped in onClick and also read by the spinner listener, so picking a new font keeps the
     * chosen bold and italic.
     */
    boolean bItalic, bBold, bUnderline;
    /**
     * Edit text paint flags as they were before any underline; underline on ORs the flag onto
     * these, and underline off writes them back unchanged.
     */
    int iCurrentPaint;

    /**
     * Index-aligned with the spinner's names; index 0 is null for the "None" entry.
     */
    ArrayList<Typeface> listTypeface;

    @Override
    protected void onResume() {
        super.onResume();
        MainBaseApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Fullscreen with a transparent window background, so the screen below shows through
        // around the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding = DataBindingUtil.setContentView(this, R.layout.activity_text);

        binding.tvCancel.setOnClickListener(v -> {
            onBackPressed();

        });
        binding.AviaryAppCompatButtonDone.setOnClickListener(v -> {
            // Empty text skips the capture and just closes.
            if (binding.editText.getText().length() > 0) {
                // The cursor is hidden first so it is not drawn into the captured bitmap.
                binding.editText.setCursorVisible(false);
                Bitmap finalBitmap = BitmapHelper.getViewBitmap(binding.editText);
                Bitmap cropBitmap = BitmapHelper.CropBitmapTransparency(finalBitmap);
                // Any exception from delivery is swallowed, including a NullPointerException when
                // filterActivity is null, and the screen closes either way.
                try {
                    SingletonHelper.getInstance().filterActivity.onResultTextBitmap(cropBitmap);
                } catch (Exception ignored) {
                }
                onBackPressed();
            } else {
                onBackPressed();

            }

        });

        binding.ivBold.setOnClickListener(this);
        binding.ivItalic.setOnClickListener(this);
        binding.ivUnderline.setOnClickListener(this);
        binding.ivColor.setOnClickListener(this);

        binding.ivBold.setColorFilter(color(R.color.gray_color));
        binding.ivItalic.setColorFilter(color(R.color.gray_color));
        binding.ivUnderline.setColorFilter(color(R.color.gray_color));

        // Captured before any toggle runs, so it never holds the underline flag set by this
        // screen.
        iCurrentPaint = binding.editText.getPaintFlags();

        // Range 0 to 100 starting at 35; onProgressChanged uses progress directly as the text
        // size, so 35 gives 35sp and 0 gives size 0.
        binding.textSeekBar.setMax(100);
        binding.textSeekBar.setProgress(35);

        binding.textSeekBar.setOnSeekBarChangeListener(this);


        ArrayList<String> listFont = ResourceHelper.getListFont(this);

        ArrayList<String> listName = new ArrayList<>();
        listTypeface = new ArrayList<>();
        for (int i = 0; i < listFont.size(); i++) {
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + listFont.get(i));
            listTypeface.add(type);
            // Display name is the file name up to its first dot, e.g. "Lobster.ttf" gives
            // "Lobster"; a name with no dot makes indexOf return -1 and substring throws.
            listName.add(listFont.get(i).substring(0, listFont.get(i).indexOf(".")));
        }

        // Both inserts at index 0 keep names and typefaces aligned; the null typeface at position
        // 0 makes setTypeface fall back to the default family in the given style.
        listName.add(0, "None");
        listTypeface.add(0, null);

        FontAdapter adapter = new FontAdapter(this, R.layout.item_font, R.id.tvFontName, listName, listTypeface);

        binding.spinner.setAdapter(adapter);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Style bits are ORed from the toggles, e.g. bold and italic on gives BOLD |
                // ITALIC, which equals BOLD_ITALIC.
                binding.editText.setTypeface(listTypeface.get(position), (bBold ? Typeface.BOLD : 0) | (bItalic ? Typeface.ITALIC : 0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Context.getColor exists from API 23 (M); older devices use the Resources overload.
     */
    public int color(int in) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getColor(in);
        } else {
            return getResources().getColor(in);
        }
    }

    @Override
    public void onClick(View v) {
        // Each toggle flips its flag and restyles its button: on gives a gray background and white
        // icon, off clears the background and tints the icon gray.
        switch (v.getId()) {
            case R.id.ivBold:
                bBold = !bBold;
                if (bBold) {
                    v.setBackgroundColor(color(R.color.gray_color));
                    binding.ivBold.setColorFilter(Color.WHITE);
                } else {
                    v.setBackgroundResource(0);
                    binding.ivBold.setColorFilter(color(R.color.gray_color));
                }
                break;
            case R.id.ivColor:
                // Only the positive button applies a colour; the selection listener is empty, so
                // dragging on the wheel does not preview on the text.
                ColorPickerDialogBuilder
                        .with(this)
                        .setTitle("Choose color")
                        .initialColor(currentColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(8)
                        .setOnColorSelectedListener(selectedColor -> {
                        })
                        .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                            currentColor = selectedColor;
                            binding.editText.setTextColor(selectedColor);
                        })
                        .setNegativeButton("cancel", (dialog, which) -> {
                        })
                        .lightnessSliderOnly().build().show();
                break;
            case R.id.ivItalic:
                bItalic = !bItalic;
                if (bItalic) {
                    v.setBackgroundColor(color(R.color.gray_color));
                    binding.ivItalic.setColorFilter(Color.WHITE);
                } else {
                    v.setBackgroundResource(0);
                    binding.ivItalic.setColorFilter(color(R.color.gray_color));
                }
                break;
            case R.id.ivUnderline:
                bUnderline = !bUnderline;

                if (bUnderline) {
                    binding.ivUnderline.setColorFilter(Color.WHITE);
                    v.setBackgroundColor(color(R.color.gray_color));
                    // Underline is applied through paint flags because Typeface styles carry no
                    // underline.
                    binding.editText.setPaintFlags(iCurrentPaint | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    v.setBackgroundResource(0);
                    binding.ivUnderline.setColorFilter(color(R.color.gray_color));
                    binding.editText.setPaintFlags(iCurrentPaint);
                }
                break;
        }

        // Runs after every click, including the colour button. Typeface.create(before, NORMAL)
        // takes the current family in plain style, then the style is chosen from the flags, e.g.
        // bold on and italic off gives BOLD.
        Typeface beforeType = binding.editText.getTypeface();
        Typeface afterType = Typeface.create(beforeType, Typeface.NORMAL);
        if (bBold && bItalic) {
            binding.editText.setTypeface(afterType, Typeface.BOLD_ITALIC);
        } else if (bBold) {
            binding.editText.setTypeface(afterType, Typeface.BOLD);
        } else if (bItalic) {
            binding.editText.setTypeface(afterType, Typeface.ITALIC);
        } else {
            binding.editText.setTypeface(afterType, Typeface.NORMAL);
        }

        // Forces a redraw after the typeface swap.
        binding.editText.invalidate();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setTextSize(float) reads the value in sp.
        binding.editText.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default closing animation with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so no current activity is registered once this screen
        // stops being in front.
        MainBaseApplication.getInstance().setCurrentActivity(null);
        super.onPause();
    }
}
