# Debian's framework-res (API 29) lacks android:lStar (API 31), so r.sh drops it from androidx.core's
# ColorStateListItem before linking; androidx.core's code still reads ColorStateListItem_android_lStar.
# Put the attribute (0x01010651) back into each generated R: after android:alpha, shifting the later indices.
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        p = os.path.join(root, f)
        s = open(p).read()
        if 'ColorStateListItem={' not in s or 'ColorStateListItem_android_lStar' in s:
            continue
        s = s.replace('0x010101a5, 0x0101031f,', '0x010101a5, 0x0101031f, 0x01010651,', 1)
        def shift(m):
            n = int(m.group(2))
            return f'ColorStateListItem_{m.group(1)}={n + 1 if n >= 2 else n};'
        s = re.sub(r'ColorStateListItem_(\w+)=(\d+);', shift, s)
        s = s.replace('public static final int ColorStateListItem_android_alpha=1;',
                      'public static final int ColorStateListItem_android_alpha=1;\n    public static final int ColorStateListItem_android_lStar=2;', 1)
        open(p, 'w').write(s)
