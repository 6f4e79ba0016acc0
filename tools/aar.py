#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path, so this unzips each AAR's classes.jar and libs/*.jar into
target/classes (test AARs into target/test-classes), then packages the app's resources together
with the libraries' ones using Debian's aapt into target/app.ap_ (read by Robolectric) and compiles
the libraries' R classes. The committed R.java stays; its ids are checked against aapt's.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                path = os.path.join(T, "jars", os.path.basename(aar) + "-" + os.path.basename(name))
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as out:
                    out.write(z.read(name))
                with zipfile.ZipFile(path) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                            continue
                        jar.extract(entry, dest)


def copy_res(aar):
    """Copies an AAR's res for aapt v10; returns its package when it has an R.txt with ids."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        rtxt = z.read("R.txt").decode() if "R.txt" in names else ""
        if not res or not rtxt.strip():
            return None, None
        package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        root = os.path.join(T, "aar-res", os.path.basename(aar))
        for n in res:
            data = z.read(n)
            if n.endswith(".xml"):
                text = data.decode("utf-8")
                # aapt v10 knows neither <id/> elements nor android:lStar (API 31).
                text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
                text = "\n".join(l for l in text.split("\n") if "android:lStar" not in l)
                data = text.encode("utf-8")
            path = os.path.join(root, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(data)
        return package, os.path.join(root, "res")


def ids(java):
    """Maps "kind.name" to the id value for every int field of an R.java text."""
    out = {}
    for kind, body in re.findall(r"class (\w+) \{(.*?)\}", java, re.S):
        for name, value in re.findall(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", body):
            out[f"{kind}.{name}"] = int(value, 0)
    return out


def main():
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        unpack_classes(aar, os.path.join(T, "classes"))
    main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(T, "aars", "*.aar"))}
    for aar in sorted(glob.glob(os.path.join(T, "test-aars", "*.aar"))):
        if os.path.basename(aar) not in main_aars:
            unpack_classes(aar, os.path.join(T, "test-classes"))

    shutil.rmtree(os.path.join(T, "aar-res"), ignore_errors=True)
    shutil.rmtree(os.path.join(T, "r-gen"), ignore_errors=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        package, res = copy_res(aar)
        if package:
            packages.append(package)
            res_dirs.append(res)
    os.makedirs(os.path.join(T, "r-gen"))
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-S", "src/main/res"]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-m",
            "-J", os.path.join(T, "r-gen"), "-F", os.path.join(T, "app.ap_")]
    subprocess.run(cmd, check=True)

    app_r = os.path.join(T, "r-gen", "com", "drarovex", "tracker", "R.java")
    generated, committed = ids(open(app_r).read()), ids(open("src/main/java/com/drarovex/tracker/R.java").read())
    for key, value in committed.items():
        if key in generated and generated[key] != value:
            sys.exit(f"R.{key} is {generated[key]:#x} in the resources, {value:#x} in R.java")

    sources = [p for p in glob.glob(os.path.join(T, "r-gen", "**", "R.java"), recursive=True) if p != app_r]
    core_r = os.path.join(T, "r-gen", "androidx", "core", "R.java")
    text = open(core_r).read()
    lstar = re.search(r"public static final int ColorStateListItem_lStar = (\d+);", text).group(1)
    text = text.replace("public static final int ColorStateListItem_lStar = ",
                        f"public static final int ColorStateListItem_android_lStar = {lstar};\n"
                        "    public static final int ColorStateListItem_lStar = ")
    open(core_r, "w").write(text)
    subprocess.run(["javac", "-nowarn", "-d", os.path.join(T, "classes")] + sources, check=True)


if __name__ == "__main__":
    main()
