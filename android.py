#!/usr/bin/env python3
"""The build's Android step, in place of the Android Gradle plugin (there is no Android SDK here).

  android.py unpack  (android-libs): every jar, and every AAR's classes.jar and libs/*.jar, go into
                     target/classes; an AAR's res/, R.txt and package into target/aar-res/<name>/ for aapt.
  android.py aapt    (the app): Debian's aapt makes the app's R, one R per library package (the library's
                     R.txt with the app's final values) and the resource APK that Robolectric loads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
HERE = os.path.dirname(os.path.abspath(__file__))
LIBS = os.path.join(HERE, "android-libs", "target", "aar-res")


def fix_res(res):
    """Rewrites library res that aapt v1 (API 29 framework) rejects."""
    for d in glob.glob(os.path.join(res, "*")):
        m = re.search(r"-v(\d+)", os.path.basename(d))
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(d)
    macros = {}
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value
    for f in glob.glob(os.path.join(res, "*", "*.xml")):
        text = original = open(f, encoding="utf-8").read()
        text = re.sub(r"<macro name=[^>]*>[^<]*</macro>", "", text)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r' format="[^"]*"', "", m.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
            text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        else:
            text = text.replace('="@id/', '="@+id/').replace("android:lStar=", "app:lStar=")
        if text != original:
            open(f, "w", encoding="utf-8").write(text)


def unpack():
    classes, out = "target/classes", "target/aar-res"
    os.makedirs(classes, exist_ok=True)
    for jar in sorted(glob.glob("target/libs/*.jar")):
        with zipfile.ZipFile(jar) as j:
            j.extractall(classes)
    for aar in sorted(glob.glob("target/libs/*.aar")):
        name = os.path.basename(aar)[:-4]
        lib = os.path.join(out, name)
        shutil.rmtree(lib, ignore_errors=True)
        os.makedirs(lib)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or re.fullmatch(r"libs/[^/]+\.jar", entry):
                    with zipfile.ZipFile(z.extract(entry, lib)) as j:
                        j.extractall(classes)
                elif entry.startswith("res/") or entry == "R.txt":
                    z.extract(entry, lib)
            package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        open(os.path.join(lib, "package"), "w").write(package)
        if os.path.isdir(os.path.join(lib, "res")):
            fix_res(os.path.join(lib, "res"))


def symbols(path):
    """R.txt lines as {(type, name): (java type, value)}."""
    table = {}
    for line in open(path):
        java_type, kind, name, value = line.strip().split(" ", 3)
        table[(kind, name)] = (java_type, value)
    return table


def write_r(package, table, final, out):
    kinds = {}
    for (kind, name), (java_type, value) in sorted(table.items()):
        java_type, value = final.get((kind, name), (java_type, "{ }" if java_type == "int[]" else "0"))
        kinds.setdefault(kind, []).append(f"    public static {java_type} {name} = {value};")
    body = "".join(f"  public static final class {k} {{\n" + "\n".join(v) + "\n  }\n" for k, v in kinds.items())
    folder = os.path.join(out, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def aapt():
    out, txt = "target/generated-sources/r", "target/r-txt"
    os.makedirs(out, exist_ok=True)
    os.makedirs(txt, exist_ok=True)
    libs = sorted(d for d in glob.glob(os.path.join(LIBS, "*")) if os.path.isdir(os.path.join(d, "res")))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
               "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
    for lib in libs:
        command += ["-S", os.path.join(lib, "res")]
    command += ["-I", FRAMEWORK, "-J", out, "--output-text-symbols", txt, "-F", "target/resources.ap_"]
    subprocess.run(command, check=True)
    final = symbols(os.path.join(txt, "R.txt"))
    packages = {}
    for lib in glob.glob(os.path.join(LIBS, "*")):
        if os.path.isfile(os.path.join(lib, "R.txt")) and os.path.getsize(os.path.join(lib, "R.txt")):
            package = open(os.path.join(lib, "package")).read()
            packages.setdefault(package, {}).update(symbols(os.path.join(lib, "R.txt")))
    for package, table in packages.items():
        if package != "com.example.tvapplication":
            write_r(package, table, final, out)
    config = "target/test-classes/com/android/tools"
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, "test_config.properties"), "w").write(
        f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
        f"android_resource_apk={os.path.abspath('target/resources.ap_')}\n"
        "android_custom_package=com.example.tvapplication\n")


if __name__ == "__main__":
    {"unpack": unpack, "aapt": aapt}[sys.argv[1]]()
