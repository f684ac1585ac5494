package com.ralbezo.school.homework;

import com.ralbezo.school.gallery.ImagePreviewActivity;

/** Shows a homework image attachment ("imageUrl") on the whole screen. */
public class HomePreviewActivity extends ImagePreviewActivity {
}
