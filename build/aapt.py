#!/usr/bin/env python3
"""Builds the app's resources with aapt, pinning every id to the value R.java holds.

1. aapt lists what src/main/res defines (-P target/aapt/public-all.xml).
2. A copy of res under target/aapt/res gets values/public.xml (each resource at its R.java id) and
   values/ids.xml (every R.java id, which aapt 1 needs for a public id). A resource R.java lacks stops the build.
3. aapt builds target/resources.ap_ from the copy and writes its R.java to target/aapt/gen, which must
   agree with src/main/java/com/evtemex/kf/R.java.
4. Robolectric finds the result through target/test-classes/com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, time
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')
R_JAVA = os.path.join(ROOT, 'src/main/java/com/evtemex/kf/R.java')
TARGET = os.path.join(ROOT, 'target')
WORK = os.path.join(TARGET, 'aapt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
AAPT = '/usr/bin/aapt'


def fail(msg):
    sys.exit('aapt.py: ' + msg)


def run(args):
    p = subprocess.run(args, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, universal_newlines=True)
    if p.returncode != 0:
        fail('%s failed:\n%s' % (' '.join(args), p.stdout))


def read_r(path):
    """Returns {(type, name): value} for ints and {name: [values]} for styleable arrays."""
    text = open(path, encoding='utf-8').read()
    ints, arrays = {}, {}
    for cls in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        typ, body = cls.group(1), cls.group(2)
        for m in re.finditer(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|-?\d+);', body):
            ints[(typ, m.group(1))] = int(m.group(2), 0)
        for m in re.finditer(r'int\[\] (\w+)\s*=\s*\{([^}]*)\}', body):
            arrays[m.group(1)] = [v.strip() for v in m.group(2).split(',') if v.strip()]
    return ints, arrays


def main():
    for _ in range(20):
        if os.path.exists(AAPT) and os.path.exists(FRAMEWORK):
            break
        print('aapt.py: waiting for %s and %s' % (AAPT, FRAMEWORK))
        time.sleep(30)
    else:
        fail('aapt or android-framework-res is not installed')

    shutil.rmtree(WORK, ignore_errors=True)
    os.makedirs(WORK)
    r_ints, r_arrays = read_r(R_JAVA)

    # 1. what res defines
    public_all = os.path.join(WORK, 'public-all.xml')
    run([AAPT, 'package', '-f', '-M', MANIFEST, '-S', RES, '-I', FRAMEWORK,
         '-P', public_all, '-F', os.path.join(WORK, 'scratch.ap_')])
    defined = [(e.get('type'), e.get('name')) for e in ET.parse(public_all).getroot().iter('public')]

    # 2. the copy with the pinned ids
    res = os.path.join(WORK, 'res')
    shutil.copytree(RES, res)
    lacking = [t + '/' + n for t, n in defined if (t, n.replace('.', '_')) not in r_ints]
    if lacking:
        fail('R.java lacks these resources, so the code cannot reach them: ' + ', '.join(sorted(lacking)))
    # aapt 1 gives an id a public number only when values declare it, so every id goes in ids.xml
    all_ids = sorted(n for t, n in r_ints if t == 'id')
    with open(os.path.join(res, 'values', 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for t, n in sorted(set(defined) | set(('id', n) for n in all_ids)):
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (t, n, r_ints[(t, n.replace('.', '_'))]))
        f.write('</resources>\n')
    with open(os.path.join(res, 'values', 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in all_ids:
            f.write('    <item type="id" name="%s" />\n' % n)
        f.write('</resources>\n')

    # 3. the resource package, and its R.java against ours
    gen = os.path.join(WORK, 'gen')
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    args = [AAPT, 'package', '-f', '--auto-add-overlay', '-M', MANIFEST, '-S', res, '-I', FRAMEWORK,
            '-F', apk, '-J', gen]
    if os.path.isdir(ASSETS):
        args += ['-A', ASSETS]
    run(args)
    gen_r = os.path.join(gen, 'com/evtemex/kf/R.java')
    if not os.path.exists(gen_r):
        gen_r = os.path.join(gen, 'R.java')  # Debian's aapt writes it without the package folders
    g_ints, g_arrays = read_r(gen_r)
    diffs = []
    for key, v in sorted(g_ints.items()):
        if r_ints.get(key) != v:
            diffs.append('%s.%s: aapt 0x%08x, R.java %s' % (key[0], key[1], v,
                         '0x%08x' % r_ints[key] if key in r_ints else 'none'))
    for name, vals in sorted(g_arrays.items()):
        mine = r_arrays.get(name)
        if mine is None or len(mine) != len(vals):
            diffs.append('styleable %s: aapt %d entries, R.java %s' % (name, len(vals), len(mine) if mine else 'none'))
            continue
        for a, b in zip(vals, mine):
            if b.startswith('R.attr.') and int(a, 0) != r_ints[('attr', b[7:])]:
                diffs.append('styleable %s: aapt %s where R.java has %s' % (name, a, b))
    if diffs:
        fail('ids differ from R.java:\n  ' + '\n  '.join(diffs))
    print('aapt.py: %d resources, all ids as in R.java; %s' % (len(g_ints), apk))

    # 4. where Robolectric finds it
    conf_dir = os.path.join(TARGET, 'test-classes/com/android/tools')
    os.makedirs(conf_dir, exist_ok=True)
    with open(os.path.join(conf_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_resources=%s\n' % res)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_resource_apk=%s\n' % apk)


if __name__ == '__main__':
    main()
