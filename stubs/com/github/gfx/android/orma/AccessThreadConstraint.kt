// Stand-in for Orma's runtime type (Orma is not served): only the constraint the app passes.
package com.github.gfx.android.orma

enum class AccessThreadConstraint {
    NONE
}
