"""Gives every generated R the android:lStar entry of the ColorStateListItem styleable.

Debian's framework-res (API 29) lacks android:lStar, so r.sh drops it from androidx.core's res before
aapt2 runs; androidx.core's compiled code still reads R.styleable.ColorStateListItem_android_lStar when it
inflates a colour state list. The framework that runs the app (API 31+) has the attribute, id 0x01010647:
put it into the array in id order and renumber the indices that follow it.
"""
import pathlib, re, sys

LSTAR = 0x01010647
for path in pathlib.Path(sys.argv[1]).rglob('R.java'):
    text = path.read_text()
    m = re.search(r'(public static final int\[\] ColorStateListItem=\{)([^}]*)(\};)', text)
    if not m or 'ColorStateListItem_android_lStar' in text:
        continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    text = text[:m.start(2)] + '\n      ' + ', '.join('0x%08x' % i for i in ids) + '\n    ' + text[m.end(2):]

    def shift(f):
        n = int(f.group(2))
        return f.group(1) + str(n + 1 if n >= pos else n) + ';'
    text = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+=)(\d+);', shift, text)
    text = text.replace('public static final int ColorStateListItem_android_color=',
                        'public static final int ColorStateListItem_android_lStar=%d;\n'
                        '    public static final int ColorStateListItem_android_color=' % pos, 1)
    path.write_text(text)
