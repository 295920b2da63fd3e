// Placeholder (issue 3) for the earbuds' HomeActivity that GreenApplication.toDevice opens, until the real one (src/main/java/com/wl/earbuds/ui/home/HomeActivity.kt, on the screens' foundation of issue 4) joins the build: delete this file then.
package com.wl.earbuds.ui.home

import androidx.appcompat.app.AppCompatActivity

class HomeActivity : AppCompatActivity()
