#!/usr/bin/env python3
"""Build step: unpacks the aar/apklib libraries, pins the given R.java ids in a generated public.xml,
runs Debian's aapt over res/ and assets/, and fails when aapt's ids differ from R.java's."""
import os, re, subprocess, sys, zipfile, xml.etree.ElementTree as ET
T, PKG = 'target/', 'com/priravio/transport/R.java'
for a in ['photoview.aar', 'ptr.apklib', 'monitor.aar']:
    zipfile.ZipFile(T + 'libs/' + a).extractall(T + 'libs/' + a.split('.')[0])
zipfile.ZipFile(T + 'libs/photoview/classes.jar').extractall(T + 'classes')
RES, GEN, OUT = ['src/main/res', T + 'libs/ptr/res'], T + 'generated-res/values/', T + 'generated-sources/aapt/'


def parse_r(path):
    out, c = {}, None
    for m in re.finditer(r'class (\w+)|int\s+(\w+)\s*=\s*(\w+);',
                         re.sub(r'/\*.*?\*/', '', open(path).read(), flags=re.S)):
        if m[1]:
            c = m[1]
        else:
            out[(c, m[2])] = int(m[3], 0)
    return out


have = {}
for d in RES:
    for sub in os.listdir(d):
        for f in os.listdir(os.path.join(d, sub)):
            if not sub.startswith('values'):
                have[(sub.split('-')[0], f.split('.')[0])] = f.split('.')[0]
                continue
            for e in ET.parse(os.path.join(d, sub, f)).getroot():
                for x in [e] + list(e.iter('attr')):
                    n, k = x.get('name'), x.get('type') if x.tag == 'item' else x.tag
                    if k and k.endswith('-array'):
                        k = 'array'
                    if n and k and ':' not in n:
                        have[(k.split('-')[-1], n.replace('.', '_'))] = n
given = parse_r('src/main/java/' + PKG)
ids = [n for t, n in given if t == 'id']
have.update({('id', n): n for n in ids})
os.makedirs(GEN, exist_ok=True)
os.makedirs(OUT, exist_ok=True)
open(GEN + 'ids.xml', 'w').write('<resources>%s</resources>' % ''.join(
    '<item type="id" name="%s"/>\n' % n for n in ids))
open(GEN + 'public.xml', 'w').write('<resources>%s</resources>' % ''.join(
    '<public type="%s" name="%s" id="0x%08x"/>\n' % (t, have[(t, f)], v)
    for (t, f), v in given.items() if t != 'styleable' and (t, f) in have))
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                '-F', T + 'resources.ap_', '-J', OUT, '-A', 'src/main/assets',
                '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', GEN[:-7]]
               + sum((['-S', d] for d in RES), []) + ['--extra-packages', 'com.handmark.pulltorefresh.library'],
               check=True)
made = parse_r(OUT + PKG)
os.remove(OUT + PKG)
bad = ['%s.%s: %s vs aapt %s' % (k + (given[k], made[k])) for k in made if given.get(k, made[k]) != made[k]]
sys.exit('R.java/aapt mismatch: ' + ', '.join(bad)) if bad else print(
    'gen_res: %d ids match' % len(made.keys() & given.keys()))
