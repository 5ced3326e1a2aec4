# Debian's aapt2 predates <macro>: put each macro's value where @macro/NAME is used, then drop the macros.
import os, re, sys
files = [os.path.join(r, f) for r, _, fs in os.walk(sys.argv[1]) for f in fs if f.endswith('.xml')]
macros = {}
for f in files:
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()))
for f in files:
    t = open(f).read()
    u = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    for _ in range(3):
        u = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], u)
    if u != t:
        open(f, 'w').write(u)
