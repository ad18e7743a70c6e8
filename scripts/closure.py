#!/usr/bin/env python3
"""Finds the Java files that compile: javac over src/main/java and stubs/ (less the .kt files, which kotlinc
checks) and the generated R; each file that javac names in an error is dropped, and again, until clean.
Writes build-excludes.txt (the files left out: paths under src/main/java, stubs/<path> for stand-ins).
Run after `mvn generate-sources`.
Usage: scripts/closure.py CLASSPATH_FILE [--keep-kt] [--more] (--more: start from build-excludes.txt, only adding to it)"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src/main/java')
cp = open(sys.argv[1]).read().strip()
# the AARs' classes, not target/classes, which may hold classes of files now left out
aars = os.path.join(root, 'target/aar-files/main')
cp += ''.join(':' + os.path.join(root, 'target/aars', a[:-4], 'classes') for a in sorted(os.listdir(aars)) if a.endswith('.aar'))
kt_ok = '--keep-kt' in sys.argv
files = set()
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.java'):
            files.add(os.path.relpath(os.path.join(d, f), src))
for d, _, fs in os.walk(os.path.join(root, 'stubs')):
    for f in fs:
        if f.endswith('.java'):
            files.add(os.path.relpath(os.path.join(d, f), src))
extra = []
for d, _, fs in os.walk(os.path.join(root, 'target/generated-sources/r')):
    extra += [os.path.join(d, f) for f in fs if f.endswith('.java')]
dropped = set()
if '--more' in sys.argv:
    for line in open(os.path.join(root, 'build-excludes.txt')):
        line = line.strip()
        if line and not line.startswith('#'):
            dropped.add('../../../' + line if line.startswith('stubs/') else line)
err = re.compile(r'^(/[^:]+\.java):\d+: error:', re.M)
out = tempfile.mkdtemp()
while True:
    args = [os.path.join(src, f) for f in sorted(files - dropped)] + extra
    with open(os.path.join(out, 'args'), 'w') as fh:
        fh.write('\n'.join(args))
    r = subprocess.run(['javac', '-J-Xmx10g', '-d', os.path.join(out, 'classes'), '-cp', cp,
                        '-sourcepath', '', '-proc:none', '-nowarn', '-Xlint:none', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '--release', '17', '@' + os.path.join(out, 'args')],
                       capture_output=True, text=True)
    bad = {os.path.relpath(p, src) for p in err.findall(r.stderr)}
    outside = {p for p in bad if p.startswith('..') and not p.startswith('../../../stubs/')}
    if outside:
        print('errors outside src/main/java:', sorted(outside)[:20], file=sys.stderr)
        print(r.stderr[:5000], file=sys.stderr)
        sys.exit(1)
    print(f'round: {len(files - dropped)} files, {len(bad)} with errors', file=sys.stderr, flush=True)
    if not bad:
        break
    dropped |= bad
kts = set()
for d, _, fs in os.walk(src):
    for f in fs:
        if f.endswith('.kt') and not kt_ok:
            kts.add(os.path.relpath(os.path.join(d, f), src))
with open(os.path.join(root, 'build-excludes.txt'), 'w') as fh:
    fh.write(''.join(p.replace('../../../stubs/', 'stubs/') + '\n' for p in sorted(dropped | kts)))
print(f'{len(files - dropped)} Java files compile; {len(dropped)} left out', file=sys.stderr)
